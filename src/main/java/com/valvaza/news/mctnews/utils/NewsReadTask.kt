/*
 * Tracks how long an article is read and moves a coin progress view toward 100, mixing a time
 * share with a reading ratio supplied by the listener. start() acts on ReadState. In UNKOWN it
 * fetches the timer configuration, which sets SHOW or HIDE and the duration and then calls start()
 * again. In SHOW it ticks every 500 ms until progress reaches 100 and the state becomes COMPLETE.
 * Reading time builds up in readMillis across stop and start cycles until reset clears it.
 */
package com.valvaza.news.mctnews.utils

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.socks.library.KLog
import com.valvaza.news.mctapi.ApiException
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctbase.BaseBean
import com.valvaza.news.mctnews.bean.ReadTimer
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.UserUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NewsReadTask : LifecycleObserver {
    @Volatile
    var state: ReadState = ReadState.UNKOWN

    private val articleId: Long

    /*
	 * 读取时间
	 */
    var timeWeight: Float = 0.0f

    var readMillis: Long = 0

    /**
     * 阅读进度显示
     */
    var coinsView: CoinsCompletedView

    /**
     * This is the time needed for full time progress. It comes from the server interval in seconds
     * and is capped by delayMillis when that is positive.
     */
    var durationMillis: Long = 0

    var delayMillis: Long = 0

    var listener: ProgressListener? = null

    /**
     * 监听进度
     */
    var listenerWeight: Float = 0.0f

    private var autoResume: Boolean = false
    var startTime: Long = 0
    private var progressDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null

    constructor(coinsView: CoinsCompletedView, articleId: Long) {
        this.coinsView = coinsView
        this.articleId = articleId
    }

    enum class ReadState {
        UNKOWN,
        SHOW,
        HIDE,
        COMPLETE
    }

    interface ProgressListener {
        val readRatio: Float

        fun onProgress(progress: Float)

        fun onFinish()
    }

    /**
     * stopTimers leaves startTime at -1, so each run restarts the clock now and takes the current
     * readMillis as its base.
     */
    private fun startProgressUpdates() {
        if (startTime < 0) {
            startTime = System.currentTimeMillis()
        }
        val base = readMillis
        progressDisposable = Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // For example, a base of 3000 ms plus 2000 ms elapsed, with
                            // durationMillis 10000, gives readTime 5000 and timeProgress 50. If
                            // durationMillis is 0, the comparison fails and timeProgress is 100
                            // with no division.
                            val readTime = base + System.currentTimeMillis() - startTime
                            val timeProgress =
                                    if (readTime < durationMillis) (readTime * 100f / durationMillis) else 100f

                            readMillis = readTime

                            // listener is non-null here because start() returns early without one.
                            // With both weights at 0.5, a readRatio of 40 and a timeProgress of 50
                            // give 45.
                            val progress = listener!!.readRatio * listenerWeight + timeProgress * timeWeight
                            listener?.onProgress(progress)
                            coinsView.setProgress(progress)

                            if (progress >= 100) {
                                // Checking the state makes onFinish fire only on the first tick
                                // that reaches 100; later ticks still update the view.
                                if (state != ReadState.COMPLETE) {
                                    state = ReadState.COMPLETE
                                    listener?.onFinish()
                                }
                            }
                        },
                        ReadTaskErrorLogger
                )
    }

    private fun requestTimerConfig() {
        fetchReadTimer(true)
    }

    /**
     * Does nothing when logged out. A response whose state is not 1, or whose status is neither 0
     * nor 1, leaves the state at UNKOWN, so the next start() fetches again.
     */
    private fun fetchReadTimer(shouldRun: Boolean) {
        if (!UserUtils.isLogin()) {
            return
        }
        val apiManager = ApiManager.getInstance()
        val apiService = apiManager.newsApi
        timerDisposable = apiService.readTimer(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response: BaseBean<ReadTimer> ->
                            if (response.state == 1) {
                                when (response.result.status) {
                                    0 -> {
                                        state = ReadState.HIDE
                                    }
                                    1 -> {
                                        coinsView.visibility = View.VISIBLE
                                        state = ReadState.SHOW

                                        response.result.intervalTime?.let {
                                            // For example, an intervalTime of 30 gives 30000 ms,
                                            // and a delayMillis of 20000 then lowers it to 20000.
                                            // A null intervalTime keeps the previous duration.
                                            durationMillis = it.toInt() * 1000L
                                        }
                                        if (delayMillis > 0) {
                                            durationMillis =
                                                    Math.min(delayMillis, durationMillis)
                                        }
                                        if (shouldRun) {
                                            // The state is now SHOW, so this start() goes straight
                                            // to progress updates. Through stopTimers it also
                                            // disposes this request's own subscription.
                                            start()
                                        }
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }, ReadTaskErrorHandler
                )
    }

    /**
     * Setting the state back to UNKOWN and readMillis to 0 makes the next start() fetch the
     * configuration again and count from zero.
     */
    fun reset() {
        stopTimers()
        coinsView.setVisibility(View.GONE)
        state = ReadState.UNKOWN
        coinsView.setProgress(0f)
        readMillis = 0
        delayMillis = 0
    }

    fun start() {
        // Ends any running interval or request and resets startTime before a new run begins.
        stopTimers()
        if (!UserUtils.isLogin()) {
            return
        }
        if (listener == null) {
            return
        }
        when (state) {
            ReadState.UNKOWN -> requestTimerConfig()
            ReadState.HIDE, ReadState.COMPLETE -> coinsView.visibility = View.GONE
            else -> startProgressUpdates()
        }
    }

    fun stopTimers() {
        progressDisposable?.dispose()
        timerDisposable?.dispose()
        progressDisposable = null
        timerDisposable = null
        startTime = -1
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        reset()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        // Restarts only when a configuration has already been handled and autoResume is set.
        if (state != ReadState.UNKOWN && autoResume) {
            start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopView() {
        // readMillis is kept, so a later start() continues from the time already counted.
        stopTimers()
    }

    private object ReadTaskErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            KLog.e(throwable)
        }
    }

    /**
     * Prints the stack trace. For an ApiException with a body, it logs the user out on the states
     * 1010 and 1302, and shows client_msg as a toast when that is not empty.
     */
    private object ReadTaskErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            if (throwable is ApiException) {
                val baseBean = throwable.baseBean
                if (baseBean != null) {
                    if (baseBean.state == 1010 || baseBean.state == 1302) UserUtils.logout()
                    if (!TextUtils.isEmpty(baseBean.client_msg)) {
                        AppUtils.showToast(baseBean.client_msg)
                    }
                }
            }
        }
    }
}
