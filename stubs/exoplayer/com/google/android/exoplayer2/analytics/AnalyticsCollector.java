/*
 * Stand-in for ExoPlayer 2.11 (the served exoplayer-core 2.14/2.19 has another API).
 * Replaces com.google.android.exoplayer2.analytics.AnalyticsCollector. No decoding: the player takes the source and
 * reports prepared (ready), playing, completed (ended) and errors to its listeners.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.Clock;

/** Collects playback analytics; nothing is collected here. */
public class AnalyticsCollector {
    public AnalyticsCollector(Clock clock) {
    }
}
