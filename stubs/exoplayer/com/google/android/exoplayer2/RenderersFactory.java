/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.RenderersFactory. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2;

/** Makes the renderers of a player (here there are none: nothing is decoded). */
public interface RenderersFactory {
}
