package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when a video player enters full screen; the detail screens refresh their language then. */
public class PlaybackStatsReporter {

    public static void report() {
        EventBus.getDefault().post(new PlaybackStatsReporter());
    }
}
