/*
 * Carries a favorite change, meaning whether the article is now a favorite and its id, over the
 * default EventBus; post builds and sends one in one call.
 */
package com.valvaza.news.more.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when an article was added to (favorite true) or removed from the favorites. */
public class MoreFavoriteEvent {
    private final boolean favorite;
    private final long newsId;

    public MoreFavoriteEvent(boolean favorite, long newsId) {
        this.favorite = favorite;
        this.newsId = newsId;
    }

    public static void post(boolean favorite, long newsId) {
        EventBus.getDefault().post(new MoreFavoriteEvent(favorite, newsId));
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * isFavorite, isCollect and isCollected all return the same flag.
     */
    public boolean isCollect() {
        return favorite;
    }

    public boolean isCollected() {
        return favorite;
    }

    public long getNewsId() {
        return newsId;
    }
}
