package com.valvaza.news.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when a comment of a post was liked (praise true) or unliked. */
public class DynamicStatusEvent {
    private final long id;
    private final boolean praise;

    public DynamicStatusEvent(long id, boolean praise) {
        this.id = id;
        this.praise = praise;
    }

    public static void postStatus(long id, boolean praise) {
        EventBus.getDefault().post(new DynamicStatusEvent(id, praise));
    }

    public long getId() {
        return id;
    }

    public boolean isPraise() {
        return praise;
    }
}
