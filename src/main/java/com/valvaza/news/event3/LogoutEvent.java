package com.valvaza.news.event3;

import org.greenrobot.eventbus.EventBus;

public class LogoutEvent extends BaseEvent{
    /**
     * Posts a new, field-less instance to the default EventBus on every call.
     */
    public static void post(){
        LogoutEvent logoutEvent = new LogoutEvent();
        EventBus.getDefault().post(logoutEvent);
    }
}
