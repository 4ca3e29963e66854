/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.upstream.DataSource. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2.upstream;

/** Reads media data. The stand-in reads nothing: only the factory is passed around. */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
