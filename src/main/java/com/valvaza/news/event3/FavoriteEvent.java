package com.valvaza.news.event3;

import org.greenrobot.eventbus.EventBus;

public class FavoriteEvent extends BaseEvent{

    /**
     * Posts a new, field-less instance to the default EventBus on every call.
     */
    public static void post(){
        FavoriteEvent favoriteEvent = new FavoriteEvent();
        EventBus.getDefault().post(favoriteEvent);
    }
}
