package com.valvaza.news.life.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when the Life tab is tapped again while shown. */
public class LifeTabResumeTracker {

    public static void trigger() {
        EventBus.getDefault().post(new LifeTabResumeTracker());
    }
}
