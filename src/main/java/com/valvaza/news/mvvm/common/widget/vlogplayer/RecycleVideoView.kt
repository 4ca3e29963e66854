/*
 * Extends ExoVideoView for use in lists. It resumes a stored playback position for its url, drives
 * an optional ProgressBar, and reports once when playback wraps past its end. startPlay wires in
 * the views and starts the player. startProgress, meant for once playback has begun, hides the
 * cover and mask and schedules a progress TimerTask. release and onDetachedFromWindow cancel that
 * task, so the next startProgress schedules a fresh one.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isVisible
import cn.jzvd.JZUtils
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsPlayer
import com.valvaza.newspro.R
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class RecycleVideoView : ExoVideoView {
    /**
     * One Timer per view; every progress task this view schedules runs on its single background
     * thread.
     */
    private val timer: Timer = Timer()
    /**
     * Set only when a task is created and scheduled, and set back to null wherever it is
     * cancelled; startProgress checks it so it never schedules twice.
     */
    private var progressTimeTask: TimerTask? = null
    internal var progressBar: ProgressBar? = null
    /** 持有一个弱引用对象用于视频进度更新  */
    internal var videoViewReference: WeakReference<RecycleVideoView>? = null
    /**
     * Built with the no-argument Handler constructor, so posted updates run on the Looper of the
     * thread that created the view.
     */
    internal var progressHandler: Handler = Handler()
    /**
     * Receives onFirstFinished at most once per startProgress call.
     */
    var onVideoPlayListener: OnVideoPlayListener? = null
    /** 是否播放过一轮  */
    internal var hasFinished: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnVideoPlayListener{
        fun onFirstFinished()
    }

    override fun initOption(player: AbsPlayer) {

        if (!TextUtils.isEmpty(url)) {
            // A saved value of 0 or less means there is nothing to resume, and the position is
            // left as is.
            val progress = JZUtils.getSavedProgress(context, url).toInt()
            if (progress > 0) {
                currentPosition = progress.toLong()
                // Clears the stored value so the resume happens only once, until
                // saveVideoPathProgress stores a new one.
                JZUtils.saveProgress(context, url, 0)
            }
        }

        super.initOption(player)
    }

    /** 从窗口移除时取消进度更新任务  */
    override fun onDetachedFromWindow() {
        if (progressTimeTask != null) {
            progressTimeTask!!.cancel()
        }
        // Nulling the field lets startProgress schedule a new task after re-attachment; the Timer
        // itself stays alive.
        progressTimeTask = null
        super.onDetachedFromWindow()
    }

    fun release(isRelease: Boolean) {
        if (progressTimeTask != null) {
            progressTimeTask!!.cancel()
        }
        progressTimeTask = null
        // Drops progress updates already posted but not yet run, so none reach the bar after
        // release or pause.
        progressHandler.removeCallbacksAndMessages(null)
        // true clears the url, drops the ProgressBar and releases the player; false only pauses
        // and keeps the url and views.
        if (isRelease) {
            setUrl(null, null)
            if (progressTimeTask != null) {
                progressTimeTask!!.cancel()
            }
            progressTimeTask = null
            progressBar = null

            release()
        } else {
            pause()
        }
    }

    fun saveVideoPathProgress(path: String?) {
        // A blank path or a position of 0 stores nothing, so such calls never overwrite a saved
        // position; initOption reads it back keyed by url.
        if (!TextUtils.isEmpty(path) && currentPosition > 0)
            JZUtils.saveProgress(context, path, currentPosition)
    }

    fun setLoadingView(loadingView: View) {
        setIndicateView(loadingView)
    }

    fun startPlay(contextReference: java.lang.ref.WeakReference<Context>, progressBar: ProgressBar?,
                  loadingView: View?, coverView: View?, need_loading: Boolean) {

        val context = contextReference.get()
        // A null context skips the check, and an unavailable network only shows a toast; playback
        // still starts.
        if (context != null && !NetworkUtils.isNetworkAvailable(context))
            AppUtils.showToastResource(R.string.net_unavailable)

        this.progressBar = progressBar
        setIndicateView(loadingView)
        this.coverView = coverView
        if (need_loading) blackMaskView?.isVisible = true
        start()
    }

    /** 开始播放才执行更新进度  */
    fun startProgress() {
        // Re-arms the one-shot onFirstFinished callback.
        hasFinished = false

        blackMaskView?.isVisible = false

        coverView?.isVisible = false

        progressBar?.isVisible = true

        if (videoViewReference == null)
            videoViewReference = WeakReference(this)

        if (progressTimeTask == null) {
            // Only a newly created task sets the max, using the duration read at that moment.
            progressBar?.max = duration.toInt()
            progressTimeTask = object : TimerTask() {
                /**记录最大播放进度，当前进度小于它时视为已播放完一轮*/
                internal var lastMaxPosition: Int = 0

                override fun run() {
                    if (videoViewReference != null) {
                        val videoView = videoViewReference!!.get()
                        // Ticks while paused, or after the view has been collected, do nothing.
                        if (videoView != null && videoView.isPlaying) {
                            videoView.run {
                                progressHandler.post {
                                    if (progressBar != null) progressBar?.progress = currentPosition.toInt()
                                    lastMaxPosition = Math.max(lastMaxPosition, currentPosition.toInt())
                                    // Example: ticks reading 3000, 9800, then 200 leave
                                    // lastMaxPosition at 9800; since 9800 > 200 the listener fires
                                    // once, and hasFinished blocks repeats. lastMaxPosition
                                    // belongs to this task, so a new task starts again from 0.
                                    if (!hasFinished && lastMaxPosition > currentPosition.toInt()) {
                                        onVideoPlayListener?.onFirstFinished()
                                        hasFinished = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // First run is immediate, then every 200 ms. A task already set is already scheduled.
            timer.schedule(progressTimeTask, 0, 200)
        }
    }
}
