/*
 * Field-less signal; postLogout posts a new instance on the default EventBus.
 */
package com.valvaza.news.event2;

import org.greenrobot.eventbus.EventBus;

public class LogoutEvent {
    public static void postLogout() {
        EventBus.getDefault().post(new LogoutEvent());
    }
}
