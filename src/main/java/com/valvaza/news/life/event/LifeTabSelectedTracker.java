package com.valvaza.news.life.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when the Life tab is selected. */
public class LifeTabSelectedTracker {

    public static void trigger() {
        EventBus.getDefault().post(new LifeTabSelectedTracker());
    }
}
