/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.ExoPlaybackException. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause);
    }
}
