/*
 * Stand-in for the PLDroid player (com.qiniu:pldroid-player, not served).
 * Replaces com.pili.pldroid.player.widget.PLVideoTextureView. No decoding: the player takes the source and reports
 * prepared, playing, completed and errors to its listeners on the app's calls.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.io.File;

/**
 * A video view. Nothing is decoded, so a video has no length: a source is prepared when it can be
 * read (a local file that exists, or any remote URL), start() plays it and it completes at once.
 */
public class PLVideoTextureView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private String path;
    private PlayerState state = PlayerState.IDLE;
    private long position;
    private AVOptions options = new AVOptions();
    private View bufferingIndicator;
    private PLOnInfoListener onInfoListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options == null ? new AVOptions() : options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Takes the source and prepares it on the main thread; null stops. */
    public void setVideoPath(String path) {
        main.removeCallbacksAndMessages(null);
        this.path = path;
        position = 0;
        if (path == null) {
            state = PlayerState.IDLE;
            return;
        }
        state = PlayerState.PREPARING;
        showIndicator(true);
        main.post(this::prepare);
    }

    private void prepare() {
        showIndicator(false);
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        boolean local = scheme == null || "file".equals(scheme);
        if (local && !new File(scheme == null ? path : uri.getPath()).canRead()) {
            state = PlayerState.ERROR;
            if (onErrorListener != null) onErrorListener.onError(PLOnErrorListener.ERROR_CODE_IO_ERROR);
            return;
        }
        state = PlayerState.PREPARED;
        position = options.getInteger(AVOptions.KEY_START_POSITION, 0);
        // Since nothing is decoded, this stub reports a prepare time of 0 and then a 0 by 0 video
        // size, where the real player reports the measured prepare time and the stream's actual
        // width and height.
        if (onPreparedListener != null) onPreparedListener.onPrepared(0);
        if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(0, 0);
    }

    /** Plays a prepared (or paused) video: it reports rendering start, then completes. */
    public void start() {
        if (state != PlayerState.PREPARED && state != PlayerState.PAUSED && state != PlayerState.COMPLETED) return;
        state = PlayerState.PLAYING;
        if (onInfoListener != null) onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // In this stub completion is posted right after start with no playing time, whereas the
        // real player calls onCompletion only when the media reaches its end.
        main.post(() -> {
            if (state != PlayerState.PLAYING) return;
            state = PlayerState.COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        });
    }

    public void pause() {
        if (state == PlayerState.PLAYING) state = PlayerState.PAUSED;
    }

    public void stopPlayback() {
        main.removeCallbacksAndMessages(null);
        state = PlayerState.IDLE;
        position = 0;
        showIndicator(false);
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * In this stub the duration equals the current position (the start option or 0), unlike the
     * real player, which returns the media's length.
     */
    public long getDuration() {
        return position;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    private void showIndicator(boolean show) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
