package com.valvaza.news.home.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An article was added to or removed from the favorites; lists showing it update its state.
 */
public class NewsCollectEvent {
    private final long newsId;
    private final boolean collected;

    public NewsCollectEvent(long newsId, boolean collected) {
        this.newsId = newsId;
        this.collected = collected;
    }

    public static void post(long newsId, boolean collected) {
        EventBus.getDefault().post(new NewsCollectEvent(newsId, collected));
    }

    public long getNewsId() {
        return newsId;
    }

    public boolean isCollected() {
        return collected;
    }
}
