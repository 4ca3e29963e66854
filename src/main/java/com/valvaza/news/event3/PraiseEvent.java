package com.valvaza.news.event3;

import org.greenrobot.eventbus.EventBus;

public class PraiseEvent extends BaseEvent{

    /**
     * Posts a new, field-less instance to the default EventBus on every call.
     */
    public static void post(){
        PraiseEvent praiseEvent = new PraiseEvent();
        EventBus.getDefault().post(praiseEvent);
    }
}
