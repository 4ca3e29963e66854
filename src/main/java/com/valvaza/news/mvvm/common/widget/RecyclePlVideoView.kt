/*
 * Extends a Pili texture video player with resume-from-saved-position, a polled progress bar and a
 * one-time callback when playback wraps back to an earlier position. initVideoOptions reads any
 * saved position before playback, startPlay starts it, and startProgress schedules a 200 ms
 * TimerTask. That task, while the player is PLAYING, posts to progressHandler to move the bar and
 * detect the wrap. recycle, stopPlayback and onDetachedFromWindow cancel the task, and
 * saveVideoPathProgress stores the position for the next initVideoOptions.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import cn.jzvd.JZUtils
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PlayerState
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.newspro.R
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class RecyclePlVideoView : PLVideoTextureView {
    /**
     * Read from the timer thread; both references are set only on the first startProgress call, so
     * a later call with another progress bar keeps the first one.
     */
    var videoViewReference: WeakReference<RecyclePlVideoView>? = null
    var progressBarReference: WeakReference<ProgressBar>? = null
    /**
     * Created only in startProgress; timerActive records whether it exists, so it is never touched
     * before initialization.
     */
    private lateinit var timer: Timer
    private var timerActive = false
    /**
     * Handler() binds to the looper of the thread that builds the view, so runnables posted from
     * the timer thread run there.
     */
    var progressHandler = Handler()
    private var progressTimeTask : TimerTask?=null
    var onVideoPlayListener :OnVideoPlayListener? = null
    private var loadingView : View?=null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initVideoOptions(url:String?) {
        val options = AVOptions()

        options.setString("dns-server", "127.0.0.1")

        // Resume from the saved position once, then clear it
        if (!TextUtils.isEmpty(url)){
            // The saved value is reset to 0 after use, so the next init starts from the beginning
            // unless saveVideoPathProgress stores a new one; a saved 15000 becomes start-position
            // 15000.
            val progress = JZUtils.getSavedProgress(context, url).toInt()
            if (progress>0){
                options.setInteger("start-position", progress)
                JZUtils.saveProgress(context,url,0)
            }
        }

        setAVOptions(options)
    }

    override fun onDetachedFromWindow() {
        // A cancelled Timer cannot schedule again, so the flag is cleared and the next
        // startProgress builds a new Timer.
        if (timerActive) {
            timer.cancel()
            timerActive = false
        }
        this.progressTimeTask?.cancel()
        this.progressTimeTask = null
        super.onDetachedFromWindow()
    }

    override fun pause() {
        super.pause()
    }

    /**
     * The timer itself is kept, so a later startProgress schedules a fresh task on it.
     */
    fun recycle(needRecycleChange:Boolean){
        if (needRecycleChange){
            setVideoPath(null)
            setOnVideoSizeChangedListener(null)
        }
        setOnInfoListener(null)
        setOnPreparedListener(null)
        this.progressTimeTask?.cancel()
        this.progressTimeTask = null
    }

    fun saveVideoPathProgress(url:String?){
        // Only positive positions are stored, so a video that never advanced leaves any earlier
        // saved value in place.
        if (!TextUtils.isEmpty(url) && currentPosition>0){
            JZUtils.saveProgress(context,url,currentPosition)
        }
    }

    fun setLoadingView(loadingView: View) {
        setBufferingIndicator(loadingView)
    }

    override fun setVideoPath(path: String?) {
        super.setVideoPath(path)
    }

    @Suppress("DEPRECATION")
    fun startPlay(contextReference: WeakReference<Context>) {
        val context = contextReference.get()
        if (context != null) {
            // The toast only warns; playback is started either way.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                AppUtils.showToastResource(R.string.net_unavailable)
            }
        }
        this.textureView?.scaleX = 1.00001f
        super.start()
    }

    fun startProgress(progressBar: ProgressBar) {
        if (progressBarReference == null) {
            progressBarReference = WeakReference(progressBar)
        }
        if (videoViewReference == null) {
            videoViewReference = WeakReference(this)
        }

        // A non-null task means polling already runs, so repeat calls add nothing; max is taken
        // from duration at this moment and not updated later.
        if (progressTimeTask == null) {
            progressBar.max = duration.toInt()
            progressTimeTask = object : TimerTask() {
                // Highest position seen; after 9800 the next tick reads 200, so 9800 > 200 fires
                // onFirstFinished, and hasFinished stops it firing again.
                internal var lastMaxPosition = 0
                private var hasFinished = false
                override fun run() {
                    // Runs on the Timer thread and only posts work; the weak reference lets a
                    // collected view end the ticks quietly.
                    val viewWeakReference = videoViewReference
                    if (viewWeakReference != null) {
                        val video = viewWeakReference.get()
                        if (video != null && video.playerState != null) {
                            if (video.playerState == PlayerState.PLAYING) {
                                video.progressHandler.post(Runnable {
                                    val reference = video.progressBarReference
                                    if (reference != null) {
                                        val progressBar = reference.get()
                                        progressBar?.progress = video.currentPosition.toInt()
                                    }

                                    lastMaxPosition = lastMaxPosition.coerceAtLeast(video.currentPosition.toInt())
                                    // Position fell behind the furthest point reached: the video has looped
                                    if (!hasFinished) {
                                        if (lastMaxPosition > video.currentPosition.toInt()) {
                                            video.onVideoPlayListener?.onFirstFinished()
                                            hasFinished = true
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
            if (!timerActive) {
                timer = Timer()
                timerActive = true
            }
            // First tick immediately, then every 200 ms until the task or timer is cancelled.
            timer.schedule(progressTimeTask!!, 0, 200)
        }
    }

    override fun stopPlayback() {
        super.stopPlayback()
        this.progressTimeTask?.cancel()
        this.progressTimeTask = null
        // Drops progress updates already queued, so none runs after playback stops.
        progressHandler.removeCallbacksAndMessages(null)
    }

    fun nullBackground() {
    }

    /**
     * onFirstFinished is called at most once per progress task, when the position first falls
     * below the furthest point reached.
     */
    interface OnVideoPlayListener {
        fun onFirstFinished()
    }
}
