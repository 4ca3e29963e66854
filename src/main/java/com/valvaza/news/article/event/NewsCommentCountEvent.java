package com.valvaza.news.article.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when a comment was added to an article: its lists add one to the comment count. */
public class NewsCommentCountEvent {
    private final long newsId;

    public NewsCommentCountEvent(long newsId) {
        this.newsId = newsId;
    }

    public static void post(long newsId) {
        EventBus.getDefault().post(new NewsCommentCountEvent(newsId));
    }

    public long getNewsId() {
        return newsId;
    }

    public long getId() {
        return newsId;
    }
}
