/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.PlaybackParameters. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed) {
        this(speed, 1f);
    }

    public PlaybackParameters(float speed, float pitch) {
        if (speed <= 0 || pitch <= 0) throw new IllegalArgumentException("speed and pitch must be > 0");
        this.speed = speed;
        this.pitch = pitch;
    }
}
