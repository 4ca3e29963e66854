package com.valvaza.news.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when a comment of an article was deleted: lists take one from its comment count. */
public class MinusReplyCountEvent {
    private final long newsId;

    public MinusReplyCountEvent(long newsId) {
        this.newsId = newsId;
    }

    public static void postEvent(long newsId) {
        EventBus.getDefault().post(new MinusReplyCountEvent(newsId));
    }

    public long getNewsId() {
        return newsId;
    }

    public long getEntityId() {
        return newsId;
    }
}
