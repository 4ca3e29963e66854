package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/** Stops the playback of every video list when the video tab is left. */
public class VideoPlaybackHelper {

    public static void releaseAll() {
        EventBus.getDefault().post(new VideoFragmentHideEvent());
    }
}
