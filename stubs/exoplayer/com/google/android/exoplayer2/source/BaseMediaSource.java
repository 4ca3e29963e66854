/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.source.BaseMediaSource. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.google.android.exoplayer2.C;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A media source of one URI. It keeps its event listeners; the player has it "load" the media,
 * which checks only that a local file can be read (nothing is downloaded or decoded).
 */
public abstract class BaseMediaSource implements MediaSource {
    private final List<Pair<Handler, MediaSourceEventListener>> listeners = new CopyOnWriteArrayList<>();
    private final Uri uri;
    private final MediaPeriodId periodId;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
        this.periodId = new MediaPeriodId(uri, 0);
    }

    public final Uri getUri() {
        return uri;
    }

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        listeners.add(Pair.create(handler, eventListener));
    }

    @Override
    public final void removeEventListener(MediaSourceEventListener eventListener) {
        for (Pair<Handler, MediaSourceEventListener> p : listeners) {
            if (p.second == eventListener) listeners.remove(p);
        }
    }

    /** Loads the media and tells the listeners; returns the error, or null when it loaded. */
    public final IOException load(long nowMs) {
        MediaSourceEventListener.MediaLoadData data = new MediaSourceEventListener.MediaLoadData(C.DATA_TYPE_MEDIA);
        MediaSourceEventListener.LoadEventInfo started = new MediaSourceEventListener.LoadEventInfo(uri, nowMs, 0, 0);
        dispatch(l -> l.onMediaPeriodCreated(0, periodId));
        dispatch(l -> l.onLoadStarted(0, periodId, started, data));
        String scheme = uri.getScheme();
        IOException error = null;
        long length = 0;
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath() == null ? uri.toString() : uri.getPath());
            if (!file.canRead()) error = new IOException("Cannot read " + uri);
            else length = file.length();
        }
        MediaSourceEventListener.LoadEventInfo done =
                new MediaSourceEventListener.LoadEventInfo(uri, nowMs, 0, length);
        if (error != null) {
            final IOException e = error;
            dispatch(l -> l.onLoadError(0, periodId, done, data, e, false));
        } else {
            dispatch(l -> l.onLoadCompleted(0, periodId, done, data));
            dispatch(l -> l.onReadingStarted(0, periodId));
        }
        return error;
    }

    private interface Event {
        void send(MediaSourceEventListener listener);
    }

    private void dispatch(Event event) {
        for (Pair<Handler, MediaSourceEventListener> p : listeners) {
            MediaSourceEventListener l = p.second;
            if (p.first == null) event.send(l);
            else p.first.post(() -> event.send(l));
        }
    }
}
