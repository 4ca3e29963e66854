/*
 * Carries a long time value; postTime sets it on a new event and posts that on the default
 * EventBus. An unset event reports 0.
 */
package com.valvaza.news.event2;

import org.greenrobot.eventbus.EventBus;

public class TimeEvent {
    private long time;

    public static void postTime(long time) {
        TimeEvent event = new TimeEvent();
        event.setTime(time);
        EventBus.getDefault().post(event);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
