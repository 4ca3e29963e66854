package core.data.api.helper

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's ApiHelper: RxJava's io and computation schedulers and Android's main thread.
 */
class AppConfig : ApiHelper {
    override fun io(): Scheduler = Schedulers.io()

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun runAsync(task: Runnable) {
        Schedulers.computation().scheduleDirect(task)
    }
}
