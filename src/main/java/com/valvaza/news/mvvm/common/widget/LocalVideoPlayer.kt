/*
 * A FrameLayout widget that wraps a LocalVideoView with its own controls: a play button, a center
 * play overlay, a cover image, a mute toggle, a seek bar and time labels. Creating the view
 * inflates the layout, binds the child views, attaches the player listeners and schedules a 200 ms
 * timer task that copies the playback position into the seek bar. Callers pass a video to
 * playVideo, which either starts playback or shows a cover loaded through Glide. Callers must call
 * release at the end to stop both the timer thread and the player. The mute choice is shared by
 * every instance through the companion flag, and pauseToBackground links checkPlayToPause to
 * checkBackFromBg.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.jzvd.JZUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mvvm.common.data.model.LocalVideo
import com.valvaza.news.mvvm.common.util.ImageUtils
import com.valvaza.news.mvvm.common.widget.vlogplayer.LocalVideoView
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsPlayer
import com.valvaza.newspro.R

import java.io.File
import java.util.Timer
import java.util.TimerTask

class LocalVideoPlayer : FrameLayout {

    /**
     * Set true when the user starts dragging the seek bar, so the timer task stops overwriting the
     * thumb. Only onSeekCompleted and setUpSeekbar clear it.
     */
    internal var isTracking: Boolean = false
    private lateinit var currentTimeTextView: TextView

    private lateinit var totalTimeTextView: TextView

    // 视频播放界面
    private lateinit var videoView: LocalVideoView
    private lateinit var ivPlay: ImageView
    private lateinit var ivLoading: ProgressBar
    private lateinit var ivCenterPlay: ImageView

    // 视频还未加载的时候显示视频缩略图 加载成功后不显示
    private lateinit var ivCover: ImageView

    // 设置视频静音
    private lateinit var ivMute: ImageView

    private lateinit var seekBar: SeekBar
    private lateinit var seekBarBg: View

    // 视频控制点击背景view
    private lateinit var rlClick: RelativeLayout
    /**
     * Holds the single scheduled progress task, so cancelSeekbarTask can stop it without
     * cancelling the timer.
     */
    private var progressTimeTask: TimerTask? = null
    /**
     * Each player owns one Timer and its background thread from construction on. After release
     * cancels it, the timer cannot schedule again.
     */
    private val timer = Timer()

    /**
     * When false, taps on rlClick are ignored, and pause and completion do not bring back the
     * center button and the cover.
     */
    var enableCenterPlayButton = false
        set

    // 播放到后台的状态
    private var pauseToBackground: Boolean = false

    /**
     * Written by the size listener as width <= height, so a square video counts as vertical.
     */
    var isVerticalFormat: Boolean = false

    var onImageCapturedListener: OnImageCapturedListener? = null

    interface OnImageCapturedListener {
        /**
         * 图片截取成功
         *
         * @param video 被截取的视频
         * @param path  保存的图片的路径
         */
        fun onSuccess(video: LocalVideo, path: String)
    }

    /**
     * Starts as the path passed to loadCover, then becomes the saved temp copy once the bitmap has
     * decoded and been written.
     */
    var coverPath: String? = null  // 文件路径

    /**
     * Filled from the first decoded cover bitmap, and only while still 0. For example, a 1080x1920
     * cover sets 1080 and 1920, and later covers leave them alone.
     */
    var videoWidth = 0
    var videoHeight = 0
    var originalVideoWidth = 0
    var originalVideoHeight = 0        // 原始的视频长宽

    private var currentVideo: LocalVideo? = null

    /**
     * Shared by all players and starts true, so a new player picks up the last mute choice made in
     * any instance.
     */
    companion object {
        @JvmStatic
        var isMute = true
    }

    /**
     * Every constructor ends in init, so all lateinit views are bound before any public method
     * runs.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun cancelSeekbarTask() {
        progressTimeTask?.cancel()
        progressTimeTask = null
    }

    /**
     * Views must be bound before setUpVideoPlayer runs, because the listeners and the timer task
     * read them. Reading an unbound lateinit view throws.
     */
    private fun init() {
        View.inflate(context, R.layout.layout_local_video_player, this)

        seekBar = findViewById(R.id.seekbar)
        currentTimeTextView = findViewById(R.id.tv_play_time_position)
        totalTimeTextView = findViewById(R.id.tv_duration)

        ivMute = findViewById(R.id.iv_mute)


        videoView = findViewById(R.id.local_video_view)

        ivPlay = findViewById(R.id.iv_play)
        ivLoading = findViewById(R.id.loading)


        ivCenterPlay = findViewById(R.id.iv_center_play)

        rlClick = findViewById(R.id.rl_click)

        seekBarBg = findViewById(R.id.seekbar_bg)
        ivCover = findViewById(R.id.iv_cover)

        setUpVideoPlayer()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
            }

            // The progress uses the same units as currentPosition and duration. isTracking stays
            // true until onSeekCompleted fires.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                videoView.seekTo(seekBar.progress.toLong())
            }
        })

        // 按当前播放状态切换播放/暂停/重播
        ivPlay.setOnClickListener {
            // States other than 3, 4 and 5 leave this tap without effect.
            when (videoView.currentPlayState) {
                3 -> {
                    videoView.pause()
                    ivPlay.setImageResource(R.mipmap.icon_play_video)
                }
                4 -> {
                    videoView.start()
                    ivPlay.setImageResource(R.mipmap.icon_stop_video)
                }
                5 -> {
                    // Reset comes before seekTo(0) and start, so the player restarts from the
                    // beginning instead of resuming at its end position.
                    videoView.reset()
                    videoView.seekTo(0)
                    videoView.start()
                    ivPlay.setImageResource(R.mipmap.icon_stop_video)
                }
            }
        }

        rlClick.setOnClickListener {
            if (!enableCenterPlayButton) {
                return@setOnClickListener
            }

            when (videoView.currentPlayState) {
                // State 0 is set in setUpVideoPlayer, so the first tap goes through startPlay and
                // then applies the shared mute flag.
                0 -> {
                    ivCenterPlay.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                    videoView.startPlay(ivLoading, ivCover, true)
                    videoView.setMute(isMute)
                }
                3 -> {
                    videoView.pause()
                    ivCenterPlay.visibility = View.VISIBLE
                    ivCover.visibility = View.VISIBLE
                }
                2 -> {
                    ivCenterPlay.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                    videoView.start()
                }
                5 -> {
                    videoView.reset()
                    videoView.seekTo(0)
                    videoView.start()
                    ivCenterPlay.visibility = View.GONE
                    ivCover.visibility = View.VISIBLE
                }
                4 -> {
                    ivCenterPlay.visibility = View.GONE
                    ivCover.visibility = View.GONE
                    videoView.start()
                }
            }
        }

        ivMute.setOnClickListener {
            // The toggle reads the player's own mute state, not the companion flag. It then writes
            // the flag so other players follow the choice.
            if (videoView.isMute) {
                isMute = false
                videoView.setMute(false)
                ivMute.setImageResource(R.drawable.ic_sound_d1)

            } else {
                isMute = true
                videoView.setMute(true)
                ivMute.setImageResource(R.drawable.ic_sound_2_d1)
            }
        }
    }

    /**
     * Null or empty input returns early and keeps the previous coverPath and image.
     */
    private fun loadCover(coverPath: String?) {
        if (coverPath == null || coverPath.isEmpty()) {
            return
        }

        this.coverPath = coverPath

        // Both caches are skipped so that a file rewritten at the same path, such as this
        // player's temp thumbnail, is decoded again.
        Glide.with(ValvazaApplication.appContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .load(Uri.fromFile(File(coverPath)))
            .apply(
                RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888).centerCrop()
            )
            .into(object : BitmapImageViewTarget(ivCover) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The super call shows the bitmap in ivCover before the file is saved, so the
                    // cover appears even if saving fails.
                    super.onResourceReady(resource, transition)
                    // Each player writes its covers to its own file name, so each load overwrites
                    // that player's last. If saving returns null, coverPath keeps the source path set above.
                    ImageUtils.saveBitmap2File(
                        resource,
                        "local_video_temp",
                        "current_thumb_file_${System.identityHashCode(this@LocalVideoPlayer)}.jpg"
                    )?.let {
                        this@LocalVideoPlayer.coverPath = it.path
                        if (videoWidth == 0) {
                            videoWidth = resource.width
                            videoHeight = resource.height
                        }

                    }
                }
            })
    }

    /**
     * Resets the thumb and schedules the task to run at once and then every 200 ms on the timer
     * thread.
     */
    private fun setUpSeekbar(bar: SeekBar, view: LocalVideoView) {
        isTracking = false
        bar.progress = 0
        // 定时刷新播放进度
        val task = object : TimerTask() {
            override fun run() {
                // The task updates only when the user is not dragging and the player is playing or
                // in state 7. Each update is posted so the views change on the view's thread.
                if (!isTracking && (view.isPlaying || view.currentPlayState == 7)) {
                    // 使用Handler
                    view.post {
                        currentTimeTextView.text = JZUtils.stringForTime(view.currentPosition)
                        bar.progress = view.currentPosition.toInt()
                    }
                }
            }
        }
        progressTimeTask = task
        timer.schedule(task, 0, 200)
    }

    private fun setUpVideoPlayer() {
        // Forces state 0 so the rlClick handler treats the first tap as a fresh start.
        videoView.currentPlayState = 0
        setUpSeekbar(seekBar, videoView)
        videoView.setPlayerEventListener(object : AbsPlayer.PlayerEventListener {
            override fun onCompletion() {
                ivPlay.setImageResource(R.mipmap.icon_play_video)
                if (enableCenterPlayButton) {
                    ivCenterPlay.visibility = View.VISIBLE
                    ivCover.visibility = View.VISIBLE
                }
            }

            override fun onInfo(what: Int, extra: Int) {
                // 3: 视频开始渲染
                if (what == 3) {
                    rlClick.setBackgroundColor(Color.TRANSPARENT)
                    ivPlay.setImageResource(R.mipmap.icon_stop_video)
                    videoView.startProgress()
                    // The max is set only when rendering starts. Before that the bar keeps its
                    // default max, and SeekBar clamps larger progress values to it.
                    seekBar.max = videoView.duration.toInt()
                    totalTimeTextView.text = JZUtils.stringForTime(videoView.duration)
                }
            }

            override fun onError() {
            }

            override fun onPrepared() {
            }

            // Clears dragging and always resumes playback after a seek, even if the player was
            // paused before it.
            override fun onSeekCompleted() {
                isTracking = false
                ivPlay.setImageResource(R.mipmap.icon_stop_video)
                videoView.start()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }
        })

        videoView.videoSizeChangedListener = (object : AbsPlayer.OnVideoSizeChangeSizeListener {
            override fun onSizeChange(width: Int, height: Int) {
                // Records the size the player reports. This is separate from videoWidth and
                // videoHeight, which come from the cover bitmap.
                this@LocalVideoPlayer.isVerticalFormat = width <= height
                originalVideoWidth = width
                originalVideoHeight = height
            }
        })

    }

    /**
     * Sets the image directly, without Glide, and leaves coverPath unchanged.
     */
    fun updateThumb(bitmap: Bitmap) {
        ivCover.setImageBitmap(bitmap)
    }

    /**
     * 播放指定视频
     *
     * @param video         指定视频
     * @param startNow      是否立即开始播放
     * @param playWithMuted 是否静音播放
     */
    fun playVideo(video: LocalVideo, startNow: Boolean, playWithMuted: Boolean) {
        // The black background stays until onInfo with what == 3 makes it transparent.
        rlClick.setBackgroundColor(Color.BLACK)
        currentVideo = video

        // Reset clears the previous video before the new URL is set.
        videoView.reset()
        videoView.setUrl(video.path, null)

        if (startNow) {
            videoView.startPlay(ivLoading, ivCover, playWithMuted)
        }
        else {
            // With no cover path, the video's own path is passed to Glide as the image source.
            val thumb = if (video.coverPath.isNullOrEmpty()) video.path else video.coverPath
            loadCover(thumb)
            ivCenterPlay.visibility = if (!enableCenterPlayButton) View.GONE else View.VISIBLE
        }
        // With playWithMuted the shared flag decides the sound, so sound plays if the user unmuted
        // earlier. Without it, mute is left as it was.
        if (playWithMuted) {
            videoView.setMute(isMute)
        }
    }

    /**
     * Does nothing unless the player is playing, so icons and overlays change only on a real
     * pause.
     */
    fun pause() {
        if (videoView.isPlaying) {
            videoView.pause()
            ivPlay.setImageResource(R.mipmap.icon_play_video)
            if (enableCenterPlayButton) {
                ivCenterPlay.visibility = View.VISIBLE
                ivCover.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stops the task, then the timer thread, then the player. The progress timer cannot be
     * restarted on this instance afterwards.
     */
    fun release() {
        cancelSeekbarTask()
        timer.cancel()
        videoView.release(true)
    }

    /**
     * 从外部再次赋值封面
     */
    fun reloadThumb(thumbFile: String?) {
        loadCover(thumbFile)
    }

    /**
     * 隐藏seek bar
     */
    fun disableSeekbar() {
        seekBar.visibility = View.GONE
        currentTimeTextView.visibility = View.GONE
        totalTimeTextView.visibility = View.GONE
        ivPlay.visibility = View.GONE
        ivMute.visibility = View.GONE
    }

    /**
     * 保存当前播放状态：如果正在播放，则暂停，并设置状态为 pauseToBackground，以便后续恢复启动播放
     */
    fun checkPlayToPause() {
        // The flag is set only when this call pauses playback, so checkBackFromBg won't start a
        // video the user had already paused. Unlike pause, it leaves icons and overlays unchanged.
        if (videoView.isPlaying) {
            videoView.pause()
            pauseToBackground = true
        }
    }

    /**
     * 根据保存的状态，从外部恢复播放之前正在播放被暂停的视频
     */
    fun checkBackFromBg() {
        // Resumes at most once per saved pause, because the flag is cleared right after start.
        if (pauseToBackground) {
            videoView.start()
            pauseToBackground = false
        }
    }

    fun captureImage() {

    }

    fun enableCenterPlayButton() {
        this.enableCenterPlayButton = true
        // The flag is already true here, so states 4 and 5 show the overlay and state 3 hides it.
        // Any other state leaves the overlay as it is.
        when (videoView.currentPlayState) {
            3 -> {
                ivCenterPlay.visibility = View.GONE
            }
            4 -> {
                ivCenterPlay.visibility = if (enableCenterPlayButton) View.VISIBLE else View.GONE
            }
            5 -> {
                ivCenterPlay.visibility = if (enableCenterPlayButton) View.VISIBLE else View.GONE
            }
            else -> {
            }
        }
    }

}
