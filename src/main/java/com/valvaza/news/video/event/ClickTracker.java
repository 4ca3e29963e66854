package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when a video item was clicked; track() is the same. */
public class ClickTracker {

    public static void record() {
        EventBus.getDefault().post(new ClickTracker());
    }

    public static void track() {
        record();
    }
}
