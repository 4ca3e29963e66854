package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/** Asks the video lists to scroll to a position (the next video that auto-plays). */
public class ScrollPositionEvent {
    private final int position;

    public ScrollPositionEvent(int position) {
        this.position = position;
    }

    public static void post(int position) {
        EventBus.getDefault().post(new ScrollPositionEvent(position));
    }

    public int getPosition() {
        return position;
    }
}
