package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Event asking the dynamic feed to refresh; with onlyWhenAtTop it refreshes only when the list is
 * scrolled to its top. setAutoRefresh posts a refresh that runs wherever the list is.
 */
public class FeedRefreshHelper {
    private final boolean onlyWhenAtTop;

    public FeedRefreshHelper(boolean onlyWhenAtTop) {
        this.onlyWhenAtTop = onlyWhenAtTop;
    }

    public static void requestRefresh(boolean onlyWhenAtTop) {
        EventBus.getDefault().post(new FeedRefreshHelper(onlyWhenAtTop));
    }

    public static void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            requestRefresh(false);
        }
    }

    public boolean isOnlyWhenAtTop() {
        return onlyWhenAtTop;
    }
}
