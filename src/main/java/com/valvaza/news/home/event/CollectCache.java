package com.valvaza.news.home.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The favorite state of an item changed on one page; posted on the EventBus to the lists that
 * show it.
 */
public class CollectCache {

    private final long newsId;
    private final boolean collected;

    public CollectCache(long newsId, boolean collected) {
        this.newsId = newsId;
        this.collected = collected;
    }

    public static void setCollected(long newsId, boolean collected) {
        EventBus.getDefault().post(new CollectCache(newsId, collected));
    }

    public static void updateCollectState(long newsId, boolean collected) {
        setCollected(newsId, collected);
    }

    public long getNewsId() {
        return newsId;
    }

    public boolean isCollected() {
        return collected;
    }
}
