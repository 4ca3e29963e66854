package com.valvaza.news.event3;

import org.greenrobot.eventbus.EventBus;

public class RefreshEvent extends BaseEvent{

    /**
     * Posts a new, field-less instance to the default EventBus on every call.
     */
    public static void post(){
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }
}
