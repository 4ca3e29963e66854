package core.data.api.helper

import io.reactivex.Scheduler

/**
 * Schedulers of the app's calls: io work, and results on the main thread.
 */
interface ApiHelper {
    fun io(): Scheduler

    fun mainThread(): Scheduler

    fun ioScheduler(): Scheduler = io()

    fun mainScheduler(): Scheduler = mainThread()

    fun uiScheduler(): Scheduler = mainThread()

    /** Runs the task on the io scheduler. */
    fun runOnIo(task: Runnable) {
        io().scheduleDirect(task)
    }

    /** Runs the task on a computation thread, apart from io work. */
    fun runAsync(task: Runnable)
}
