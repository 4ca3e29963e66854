/*
 * Wraps a SimpleExoPlayer behind the AbsPlayer contract and turns ExoPlayer callbacks into
 * AbsPlayer.PlayerEventListener calls. The required order is create, setDataSource and then
 * prepareAsync. create builds the player and registers this object for player and video events.
 * setDataSource only stores a MediaSource. prepareAsync hands that source to the player and also
 * subscribes to its load events. isPreparing stays true from prepareAsync until the first rendered
 * frame: while it is set, state changes are not reported, and completed loads trigger onPrepared.
 * release nulls the player and clears the flags, so create must run again before further use.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.os.Handler
import android.view.Surface

import c.g.a.a.ExoMediaSourceHelper

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsPlayer

import java.io.IOException

class ExoPlayer : AbsPlayer, VideoListener, Player.EventListener,
        MediaSourceEventListener {
    private lateinit var context: Context
    /**
     * Null before create and after release; every wrapper uses safe calls, so in those windows the
     * control methods do nothing and the getters return 0 or false.
     */
    private var internalPlayer: SimpleExoPlayer? = null
    /**
     * lateinit and assigned only in create, so calling setDataSource before create throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaSourceHelper // SimpleExoPlayer config
            : ExoMediaSourceHelper
    private lateinit var renderersFactory: RenderersFactory
    private lateinit var trackSelector: TrackSelector
    private lateinit var loadControl: LoadControl

    // AbsPlayL data source
    private var mediaSource: MediaSource? = null

    // AbsPlayL state
    private var isPreparing = false
    /**
     * Set on entering STATE_BUFFERING, so the buffering-ended info is sent only for a READY that
     * follows a reported buffering, not for every READY.
     */
    private var isBuffering = false
    /**
     * ExoPlayer also calls onPlayerStateChanged when only playWhenReady changes; comparing against
     * this value keeps a pause or resume while READY from being reported again.
     */
    private var lastReportedPlaybackState: Int = Player.STATE_IDLE

    /**
     * Kept so that a speed set before create, when there is no player to apply it to, is applied
     * in prepareAsync.
     */
    private var speedPlaybackParameters: PlaybackParameters? = null // 播放速度
    private var onPlayerEventListener: AbsPlayer.PlayerEventListener? = null
    private var onSizeChangedListener: AbsPlayer.OnVideoSizeChangeSizeListener? = null

    override fun currentPosition(): Long {
        return internalPlayer?.currentPosition ?: 0L
    }

    /**
     * While the media duration is still unknown, ExoPlayer reports C.TIME_UNSET, which is
     * negative; 0 is returned only when no player exists.
     */
    override val duration: Long
        get() = internalPlayer?.duration ?: 0L

    /**
     * With playWhenReady set, playback begins as soon as preparation reaches READY, without a
     * separate start call.
     */
    override fun initOption() {
        internalPlayer?.playWhenReady = true
    }

    override fun getBufferedPercentage(): Int {
        return internalPlayer?.bufferedPercentage ?: 0
    }

    /**
     * Buffering counts as playing. For example, STATE_BUFFERING with playWhenReady true gives
     * true, and STATE_READY with playWhenReady false gives false. The return inside run leaves
     * isPlaying itself.
     */
    override fun isPlaying(): Boolean {
        internalPlayer?.run {
            val playbackState = playbackState
            return (playbackState != Player.STATE_IDLE) && (playbackState != Player.STATE_ENDED)
                    && playWhenReady
        }
        return false
    }

    /**
     * Receives events from the source registered in prepareAsync. Every load that completes while
     * isPreparing is set calls onPrepared on the listener, so onPrepared can arrive more than once
     * before the first frame.
     */
    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData) {
        super.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
        onPlayerEventListener?.run {
            if (isPreparing) {
                onPrepared()
            }
        }
    }

    /**
     * Util.getLooper() yields the calling thread's Looper, or the main Looper if that thread has
     * none, and the player's callbacks arrive on that looper. release undoes both listener
     * registrations made here.
     */
    override fun create(context: Context) {
        this.context = context
        mediaSourceHelper = ExoMediaSourceHelper.getInstance(context)
        renderersFactory = DefaultRenderersFactory(context)
        trackSelector = DefaultTrackSelector(context)
        loadControl = DefaultLoadControl()
        internalPlayer = SimpleExoPlayer.Builder(
            context,
            renderersFactory,
            trackSelector,
            loadControl,
            DefaultBandwidthMeter.getSingletonInstance(context),
            Util.getLooper(),
            AnalyticsCollector(Clock.DEFAULT),
            true,
            Clock.DEFAULT
        ).build()
        internalPlayer?.addListener(this)
        internalPlayer?.addVideoListener(this)
    }

    /**
     * Errors are forwarded even during preparation, unlike state changes.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        onPlayerEventListener?.onError()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // Nothing is reported or recorded while preparing. For example, after prepareAsync,
        // BUFFERING and then READY are both skipped, and the first frame clears isPreparing. A
        // later BUFFERING then differs from the recorded IDLE, so it is reported.
        if (onPlayerEventListener != null && !isPreparing && lastReportedPlaybackState != playbackState) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    // 701: buffering started
                    onPlayerEventListener?.onInfo(701, getBufferedPercentage())
                    isBuffering = true
                }
                Player.STATE_READY -> {
                    if (isBuffering) {
                        // 702: buffering ended
                        onPlayerEventListener?.onInfo(702, getBufferedPercentage())
                        isBuffering = false
                    }
                }
                // With REPEAT_MODE_ALL, ExoPlayer wraps to the start instead of entering
                // STATE_ENDED, so a looping video never reports completion.
                Player.STATE_ENDED -> onPlayerEventListener?.onCompletion()
            }
            // States with no branch, such as IDLE, are still recorded, so a later return to
            // BUFFERING or READY counts as a change.
            lastReportedPlaybackState = playbackState
        }
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
        onPlayerEventListener?.onSeekCompleted()
    }

    /**
     * ExoPlayer can fire this again, for example after a new surface is set; by then isPreparing
     * is false, so the start info goes out once per preparation.
     */
    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
        if (onPlayerEventListener != null && isPreparing) {
            // 3: rendering started
            onPlayerEventListener?.onInfo(3, 0)
            isPreparing = false
        }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // The size goes to onPlayerEventListener only.
        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
        onPlayerEventListener?.onVideoSizeChanged(width, height)
        // Zero degrees means the frames need no extra rotation, so only a positive value is
        // reported.
        if (unappliedRotationDegrees > 0) {
            // 10001: video rotation changed
            onPlayerEventListener?.onInfo(10001, unappliedRotationDegrees)
        }
    }

    /**
     * Clearing playWhenReady keeps the position and buffered data; start resumes from there.
     */
    override fun pause() {
        internalPlayer?.playWhenReady = false
    }

    /**
     * Preparation is asynchronous: its progress comes back through onLoadCompleted,
     * onPlayerStateChanged and onRenderedFirstFrame.
     */
    override fun prepareAsync() {
        internalPlayer?.run {
            // Returns silently when setDataSource has not run; the return inside run leaves
            // prepareAsync.
            if (mediaSource == null) {
                return
            }
            // Reapplies a speed stored by setSpeed, including one set before the player existed or
            // kept across reset.
            if (speedPlaybackParameters != null) {
                playbackParameters = speedPlaybackParameters!!
            }
            isPreparing = true
            // Handler() binds to the calling thread's looper, so this must run on a looper thread.
            // Any earlier registration is removed first, so the listener is held only once.
            mediaSource?.removeEventListener(this@ExoPlayer)
            mediaSource?.addEventListener(Handler(), this@ExoPlayer)
            prepare(mediaSource!!)
        }

    }

    /**
     * Afterwards every wrapper is a no-op until create runs again. mediaSource is kept, so the
     * same source can be prepared after a new create.
     */
    override fun release() {
        internalPlayer?.removeListener(this)
        internalPlayer?.removeVideoListener(this)
        internalPlayer?.release()
        internalPlayer = null
        isPreparing = false
        isBuffering = false
        lastReportedPlaybackState = Player.STATE_IDLE
        // Clearing the stored speed means the next session starts at normal speed.
        speedPlaybackParameters = null
    }

    /**
     * stop(true) also clears the player's media and position, but mediaSource and the stored speed
     * stay, so prepareAsync can prepare the same source again at the same speed. The flags are
     * cleared only when a player exists.
     */
    override fun reset() {
        internalPlayer?.run {
            stop(true)
            isPreparing = false
            isBuffering = false
            lastReportedPlaybackState = Player.STATE_IDLE
        }
    }

    /**
     * The position is in milliseconds; completion arrives through onSeekProcessed as
     * onSeekCompleted.
     */
    override fun seekTo(time: Long) {
        internalPlayer?.seekTo(time)
    }

    override fun setDataSource(url: String, headers: Map<String, String>?) {
        // Nothing loads here; the source is used only when prepareAsync passes it to the player.
        mediaSource = mediaSourceHelper.getMediaSource(url, headers)
    }

    override fun setLooping(isLooping: Boolean) {
        // With a single source, REPEAT_MODE_ALL replays that one video.
        internalPlayer?.repeatMode = if (isLooping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF

    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (leftVolume == 0f && rightVolume == 0f) {
            internalPlayer?.volume = 0f
        } else {
            // ExoPlayer has one volume, so the two channels are averaged: 1.0 and 0.5 give 0.75.
            internalPlayer?.volume = (leftVolume + rightVolume) / 2
        }
    }

    override fun start() {
        internalPlayer?.playWhenReady = true
    }

    override fun stop() {
        // Unlike reset, this leaves isPreparing, isBuffering and lastReportedPlaybackState
        // untouched.
        internalPlayer?.stop()
    }

    override val isPause: Boolean
        get() = false

    override fun playState(): Int {
        return 0
    }

    override fun play(url: String) {
    }

    override fun setDataSource(assetFileDescriptor: AssetFileDescriptor) {
    }

    override fun setSurface(surface: Surface?) {
        // Passing null detaches the current surface from the player.
        internalPlayer?.setVideoSurface(surface)
    }

    override fun setOnVideoSizeChangedListener(onSizeChangedListener: AbsPlayer.OnVideoSizeChangeSizeListener?) {
        this.onSizeChangedListener = onSizeChangedListener
    }

    override fun setPlayerEventListener(onPlayerEventListener: AbsPlayer.PlayerEventListener?) {
        this.onPlayerEventListener = onPlayerEventListener
    }

    /**
     * The speed is stored as well as applied, so it survives reset and is reapplied by
     * prepareAsync until release clears it.
     */
    override fun setSpeed(speed: Float) {
        val pb = PlaybackParameters(speed)
        speedPlaybackParameters = pb
        internalPlayer?.playbackParameters = pb
    }

    /**
     * This and the remaining overrides only call the interface defaults and send nothing to the
     * listeners.
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaSourceEventListener.MediaLoadData) {
        super.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData) {
        super.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData, error: IOException, wasCanceled: Boolean) {
        super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled)
    }

    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: MediaSourceEventListener.LoadEventInfo, mediaLoadData: MediaSourceEventListener.MediaLoadData) {
        super.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onMediaPeriodCreated(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId) {
        super.onMediaPeriodCreated(windowIndex, mediaPeriodId)
    }

    override fun onMediaPeriodReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId) {
        super.onMediaPeriodReleased(windowIndex, mediaPeriodId)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onReadingStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId) {
        super.onReadingStarted(windowIndex, mediaPeriodId)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaSourceEventListener.MediaLoadData) {
        super.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData)
    }
}
