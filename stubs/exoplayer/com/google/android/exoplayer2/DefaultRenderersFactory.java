/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.DefaultRenderersFactory. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
