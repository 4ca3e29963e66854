package com.valvaza.news.task.event;

import org.greenrobot.eventbus.EventBus;

/** Asks the task center to reload its tasks; trigger() is the same. */
public class RefreshTaskEvent {

    public static void send() {
        EventBus.getDefault().post(new RefreshTaskEvent());
    }

    public static void trigger() {
        send();
    }
}
