package com.valvaza.news.life.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when the Life tab comes back into view. */
public class LifeFragmentResumeEvent {

    public static void post() {
        EventBus.getDefault().post(new LifeFragmentResumeEvent());
    }
}
