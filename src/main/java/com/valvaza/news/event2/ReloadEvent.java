/*
 * Field-less signal; postReload posts a new instance on the default EventBus.
 */
package com.valvaza.news.event2;

import org.greenrobot.eventbus.EventBus;

public class ReloadEvent {
    public static void postReload() {
        EventBus.getDefault().post(new ReloadEvent());
    }
}
