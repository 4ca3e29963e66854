package com.valvaza.news.shared.bus.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when the video favorites changed. */
public class VideoFavoriteEvent {

    public static void post() {
        EventBus.getDefault().post(new VideoFavoriteEvent());
    }
}
