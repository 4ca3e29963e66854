package com.valvaza.news.video.event;

/** Video tab events; clearEvents stops the lists' playback when the tab is hidden. */
public class VideoEvents {

    public static void clearEvents() {
        VideoPlaybackHelper.releaseAll();
    }
}
