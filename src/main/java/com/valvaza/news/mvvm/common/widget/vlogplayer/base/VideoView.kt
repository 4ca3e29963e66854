/*
 * Embeds a player of type T in a FrameLayout and runs it through a state machine kept in
 * currentPlayState. Subclasses supply the player and render view through the factory methods. The
 * first start() from the idle or start-abort state goes through firstPlay. firstPlay builds the
 * player, puts the render view and a black mask into playerContainer, sets the data source and
 * calls prepareAsync. Later start() calls resume the player directly. Player callbacks update the
 * state, the cover and indicator views and keepScreenOn, and some are passed on to
 * playerEventListener. setUrl or assetFileDescriptor must be set before start, since
 * prepareDataSource reads them there.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible

abstract class VideoView<T : AbsPlayer> : FrameLayout, VideoViewFactory<T>, MediaPlayerControl, AbsPlayer.PlayerEventListener {
    companion object {
        /**
         * SCREEN_SCALE_* values are handed unchanged to viewRender.setScaleType and kept in
         * currentScreenScaleType.
         */
        const val SCREEN_SCALE_DEFAULT = 0

        const val SCREEN_SCALE_16_9 = 1

        const val SCREEN_SCALE_4_3 = 2

        const val SCREEN_SCALE_MATCH_PARENT = 3

        const val SCREEN_SCALE_ORIGINAL = 4

        const val SCREEN_SCALE_CENTER_CROP = 5

        /**
         * isInPlaybackState counts PREPARED, PLAYING, PAUSED, BUFFERING and BUFFERED as playback
         * states; the others block resume, duration and speed changes.
         */
        const val STATE_ERROR = -1 // 错误
        const val STATE_IDLE = 0 //闲置态
        const val STATE_PREPARING = 1//准备中
        const val STATE_PREPARED = 2 //准备就绪
        const val STATE_PLAYING = 3 //正在播放
        const val STATE_PAUSED = 4 //已经暂停
        const val STATE_PLAYBACK_COMPLETED = 5 //播放完成
        const val STATE_BUFFERING = 6 //缓冲中
        const val STATE_BUFFERED = 7 //缓冲结束
        const val STATE_START_ABORT = 8 //开始播放中止
    }

    /**
     * Stays null until the first firstPlay, so every player call before then is a no-op through
     * the null checks.
     */
    private var player: T? = null
    private var viewRender: ViewRender<T>? = null

    private var playerEventListener: AbsPlayer.PlayerEventListener? = null
    var videoSizeChangedListener: AbsPlayer.OnVideoSizeChangeSizeListener? = null

    protected lateinit var playerContainer: FrameLayout

    protected var blackMaskView: ImageView? = null

    protected var coverView: View? = null

    protected var indicatorView: View? = null

    private var currentScreenScaleType: Int = 0

    var currentPlayState: Int = 0

    private var muted: Boolean = false

    val isMute: Boolean get() = muted

    /**
     * Has no effect before a player exists: muted stays unchanged and no volume is set.
     */
    fun setMute(mute: Boolean) {
            player?.let {
                muted = mute
                val volume = if (mute) 0f else 1f
                it.setVolume(volume, volume)
            }
    }

    fun setPlayerEventListener(listener: AbsPlayer.PlayerEventListener?) {
        playerEventListener = listener
    }

    /** The scale type (SCREEN_SCALE_*) is kept for later size changes and applied at once. */
    fun setCurrentScreenScaleType(scaleType: Int) {
        currentScreenScaleType = scaleType
        viewRender?.setScaleType(scaleType)
    }

    /**
     * Also reapplied in firstPlay and reset, so a value set before the player exists still takes
     * effect.
     */
    var isLooping: Boolean = false
        set(looping) {
            field = looping
            player?.setLooping(looping)
        }

    override val tcpSpeed: Long = 0

    var assetFileDescriptor: AssetFileDescriptor? = null
        set(value) {
            // Clearing url here means setUrl, which assigns null to this property first, must set
            // url afterwards.
            this.url = null
            field = value
        }

    protected var url: String? = null

    protected var headers: Map<String, String>? = null

    /**
     * Index 0 holds the width and index 1 the height, both zero until onVideoSizeChanged runs.
     */
    private val videoSize: IntArray? = IntArray(2)

    override val bufferedPercentage: Int get() = 0

    override val speed: Float
        get() = 1f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        playerContainer = FrameLayout(context)
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(playerContainer, params)
    }

    /**
     * 初始化并开始播放
     */
    fun firstPlay(): Boolean {
        // A render view means the player was already built, so only the data source is set again
        // and prepared; returning false keeps start from turning keepScreenOn on.
        if (viewRender != null) {
            if (prepareDataSource()) {
                player?.prepareAsync()
                //设置播放状态
                currentPlayState = STATE_PREPARING
            }
            return false
        }

        player = createPlayer()
        player?.let {
            it.create(context)
            it.setLooping(isLooping)
            initOption(it)
            // This view receives every player callback and decides what reaches
            // playerEventListener.
            it.setPlayerEventListener(this)
        }
        viewRender = createRenderView(context)
        viewRender?.let {
            it.attachPlayer(context, player!!)
            val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
            // Index 0 puts the render view below any other child of playerContainer, and the black
            // mask is added on top of it with the same layout.
            playerContainer.addView(it.view, 0, params)
            blackMaskView = ImageView(context)
            blackMaskView?.setBackgroundColor(Color.BLACK)
            playerContainer.addView(blackMaskView!!, params)
        }

        // With no data source the player is built but not prepared, the state stays as it was, and
        // true is still returned.
        if (prepareDataSource()) {
            player?.prepareAsync()
            //设置播放状态
            currentPlayState = STATE_PREPARING
        }

        return true
    }

    protected open fun initOption(player: AbsPlayer) {
        player.initOption()
    }

    protected open fun prepareDataSource(): Boolean {
        // An asset descriptor wins over url; a null or empty url, or a missing player, gives
        // false.
        return player?.let {
            if (assetFileDescriptor != null) {
                it.setDataSource(assetFileDescriptor!!)
                true
            } else if (!TextUtils.isEmpty(url)) {
                it.setDataSource(url!!, headers)
                true
            } else {
                false
            }
        } == true
    }

    open fun setUrl(url: String?, headers: Map<String, String>?) {
        assetFileDescriptor = null
        this.url = url
        this.headers = headers
    }

    override val isPlaying: Boolean get() = currentPlayState == STATE_PLAYING

    override fun start() {
        val initSuccess: Boolean
        // For example, IDLE goes to firstPlay and PAUSED resumes as PLAYING, while PREPARING,
        // ERROR or PLAYBACK_COMPLETED do nothing.
        when {
            isInIdleState() || isInStartAbortState() -> initSuccess = firstPlay()
            isInPlaybackState() -> {
                player?.start()
                currentPlayState = STATE_PLAYING
                initSuccess = true
            }
            else -> initSuccess = false
        }

        if (initSuccess) {
            // 开启屏幕常亮
            playerContainer.keepScreenOn = true
        }
    }

    override fun pause() {
        player?.let {
            // Acts only in a playback state while the player itself reports playing; otherwise
            // state and screen flag stay unchanged.
            if (!isInPlaybackState() || !it.isPlaying()) {
                return
            }
            it.pause()
            currentPlayState = STATE_PAUSED
            // 关闭屏幕常亮
            playerContainer.keepScreenOn = false
        }
    }

    /**
     * 释放播放器资源
     */
    override fun release() {
        player?.release()
        viewRender?.release()
        // After this, no callback reaches the outside listeners.
        playerEventListener = null
        videoSizeChangedListener = null
    }

    /**
     * 重置播放器
     */
    override fun reset() {
        currentPosition = 0
        player?.let {
            it.reset()
            // reset on the player may drop options and looping, so both are applied again.
            initOption(it)
            it.setLooping(isLooping)
        }
        // IDLE makes the next start() go through firstPlay, which prepares the data source again.
        currentPlayState = STATE_IDLE
    }

    override var currentPosition: Long = 0
        get() = player?.currentPosition() ?: 0L
        set(value) {
            field = value
        }

    /**
     * 指定位置开始播放
     *
     * @param msec 单位毫秒
     */
    override fun seekTo(msec: Long) {
        player?.seekTo(msec)
    }

    override val duration: Long
        get() = if (isInPlaybackState()) player?.duration ?: 0L else 0L

    override fun onCompletion() {
        indicatorView?.isVisible = false
        playerContainer.keepScreenOn = false
        currentPosition = 0
        // From this state start() does nothing, so replay is needed to play again.
        currentPlayState = STATE_PLAYBACK_COMPLETED
        playerEventListener?.onCompletion()
    }

    override fun onError() {
        // 关闭屏幕常亮
        playerContainer.keepScreenOn = false
        // Not passed on to playerEventListener; start() stays inert until reset or replay.
        currentPlayState = STATE_ERROR
    }

    /**
     * 设置视频缩放模式
     *
     * @param scaleType 视频缩放模式
     */
    override fun setScreenScaleType(scaleType: Int) {
        // Without a render view the value is applied at the next onVideoSizeChanged after one
        // exists.
        currentScreenScaleType = scaleType
        viewRender?.setScaleType(scaleType)
    }

    fun setIndicateView(view: View?) {
        // Shown while buffering and hidden on buffer end, render start and completion.
        indicatorView = view
    }

    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            // buffering started
            701 -> {
                indicatorView?.isVisible = true
                currentPlayState = STATE_BUFFERING
            }
            // buffering ended
            702 -> {
                coverView?.isVisible = false
                indicatorView?.isVisible = false
                currentPlayState = STATE_BUFFERED
            }
            // video rendering started
            3 -> {
                coverView?.isVisible = false
                indicatorView?.isVisible = false
                currentPlayState = STATE_PLAYING
                // When rendering begins while the window is hidden, playback is paused at once;
                // PLAYING was just set, so pause can act.
                if (playerContainer.windowVisibility != View.VISIBLE) {
                    pause()
                }
            }
            // video rotation changed, extra holds the degree
            10001 -> {
                viewRender?.setVideoRotation(extra)
            }
            10002 -> {
                coverView?.isVisible = false
                indicatorView?.isVisible = false
            }
        }
        // Every code is passed on after local handling, including codes not handled above.
        playerEventListener?.onInfo(what, extra)
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        videoSize?.set(0, videoWidth)
        videoSize?.set(1, videoHeight)
        // The size is stored even without a render view, but the listener is told only when one
        // exists; the scale type is reapplied so it uses the new dimensions.
        viewRender?.let {
            videoSizeChangedListener?.onSizeChange(videoWidth, videoHeight)
            it.setVideoSize(videoWidth, videoHeight)
            it.setScaleType(currentScreenScaleType)
        }
    }

    override fun onSeekCompleted() {
        playerEventListener?.onSeekCompleted()
    }

    override fun getVideoSize(): IntArray? {
        return videoSize
    }

    override fun setMirrorRotation(enable: Boolean) {

    }

    /**
     * Playback is not started here; a position above 0, read from the player, is sought again.
     */
    override fun onPrepared() {
        currentPlayState = STATE_PREPARED
        if (currentPosition > 0) {
            seekTo(currentPosition)
        }
    }

    override fun setSpeed(speed: Float) {
        // Requests outside a playback state are dropped, and the speed property reports 1f
        // regardless.
        if (isInPlaybackState()) {
            player?.setSpeed(speed)
        }
    }

    /**
     * 重新开始播放
     * 播放完成或播放出错已经停止播放后，可以调用此方法重新开始播放
     */
    override fun replay(resetPosition: Boolean) {
        // For example, after completion, replay(true) sets IDLE, so start runs firstPlay, which
        // re-prepares the player that already exists; without reset, the COMPLETED state makes
        // start do nothing.
        if (resetPosition) reset()
        player?.seekTo(0L)
        start()
        // 开启屏幕常亮
        playerContainer.keepScreenOn = true
    }

    private fun isInPlaybackState(): Boolean {
        return player != null
                && currentPlayState != STATE_ERROR
                && currentPlayState != STATE_IDLE
                && currentPlayState != STATE_PREPARING
                && currentPlayState != STATE_START_ABORT
                && currentPlayState != STATE_PLAYBACK_COMPLETED
    }

    private fun isInStartAbortState(): Boolean {
        return currentPlayState == STATE_START_ABORT
    }

    private fun isInIdleState(): Boolean {
        return currentPlayState == STATE_IDLE
    }
}
