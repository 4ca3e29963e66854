package com.valvaza.news.event3;

import org.greenrobot.eventbus.EventBus;

public class LoginEvent extends BaseEvent{

    /**
     * Posts a new, field-less instance to the default EventBus on every call.
     */
    public static void post(){
        LoginEvent loginEvent = new LoginEvent();
        EventBus.getDefault().post(loginEvent);
    }
}
