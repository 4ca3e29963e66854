/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.SimpleExoPlayer. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that decodes nothing. prepare() has the source load (a local file must be readable),
 * then the player is ready, with a video of no size and no length; played, it ends at once (or,
 * repeating, keeps playing). Events go to the listeners on the builder's looper.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final Clock clock;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private Surface surface;
    private long positionMs;

    private SimpleExoPlayer(Looper looper, Clock clock) {
        this.handler = new Handler(looper);
        this.clock = clock;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        source = mediaSource;
        positionMs = 0;
        setState(STATE_BUFFERING);
        handler.post(this::load);
    }

    private void load() {
        IOException error = source instanceof BaseMediaSource
                ? ((BaseMediaSource) source).load(clock.elapsedRealtime())
                : new IOException("Unsupported media source " + source);
        if (error != null) {
            ExoPlaybackException e = ExoPlaybackException.createForSource(error);
            for (EventListener l : listeners) l.onPlayerError(e);
            setState(STATE_IDLE);
            return;
        }
        handler.post(this::ready); // after the source's load events, which its listeners' handlers get first
    }

    private void ready() {
        // Reports a 0x0 video and a first rendered frame even though nothing is decoded or drawn;
        // the library reports the decoded video's real size and its first real frame.
        for (VideoListener l : videoListeners) l.onVideoSizeChanged(0, 0, 0, 1f);
        setState(STATE_READY);
        for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
        updatePlaying();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        updatePlaying();
    }

    /** Tells isPlaying changes; a playing video of no length ends on the next turn unless it repeats. */
    private void updatePlaying() {
        boolean nowPlaying = state == STATE_READY && playWhenReady;
        if (nowPlaying == playing) return;
        playing = nowPlaying;
        for (EventListener l : listeners) l.onIsPlayingChanged(playing);
        if (playing && repeatMode == REPEAT_MODE_OFF) {
            handler.post(() -> {
                if (playing && repeatMode == REPEAT_MODE_OFF) setState(STATE_ENDED);
            });
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        updatePlaying();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, getDuration()));
        if (state == STATE_ENDED) setState(STATE_READY);
        handler.post(() -> {
            for (EventListener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            for (EventListener l : listeners) l.onSeekProcessed();
        });
    }

    /**
     * Always 0 here, because seekTo clamps to a duration of 0, or to C.TIME_UNSET before the
     * player is ready, which max(0, …) turns into 0, and playback never advances it; the library
     * reports the moving playback position.
     */
    public long getCurrentPosition() {
        return positionMs;
    }

    /** The media's length: nothing is decoded, so it is 0 once the source loaded. */
    public long getDuration() {
        return state == STATE_READY || state == STATE_ENDED ? 0 : C.TIME_UNSET;
    }

    public int getBufferedPercentage() {
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    public void setVideoSurface(Surface surface) {
        // The surface is only stored and never rendered to, unlike the library, which hands it to
        // its video renderers.
        this.surface = surface;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        for (EventListener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        playbackParameters = parameters == null ? PlaybackParameters.DEFAULT : parameters;
        for (EventListener l : listeners) l.onPlaybackParametersChanged(playbackParameters);
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean reset) {
        handler.removeCallbacksAndMessages(null);
        if (reset) {
            source = null;
            positionMs = 0;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        source = null;
        surface = null;
        state = STATE_IDLE;
        playing = false;
    }

    public static final class Builder {
        private final Looper looper;
        private final Clock clock;

        /**
         * Only the looper and clock are kept; the renderers factory, track selector, load control,
         * bandwidth meter, analytics collector and lazy-preparation flag are ignored, whereas the
         * library builds the player from them.
         */
        public Builder(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
                       LoadControl loadControl, BandwidthMeter bandwidthMeter, Looper looper,
                       AnalyticsCollector analyticsCollector, boolean useLazyPreparation, Clock clock) {
            this.looper = looper;
            this.clock = clock;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(looper, clock);
        }
    }
}
