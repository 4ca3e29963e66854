/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.C. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int DATA_TYPE_MEDIA = 1;

    private C() {
    }
}
