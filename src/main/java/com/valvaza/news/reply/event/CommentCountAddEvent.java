package com.valvaza.news.reply.event;

import org.greenrobot.eventbus.EventBus;

/**
 * A comment was added to an article; the lists that show the article add one to its count.
 */
public class CommentCountAddEvent {
    private final long newsId;

    public CommentCountAddEvent(long newsId) {
        this.newsId = newsId;
    }

    public static void post(long newsId) {
        EventBus.getDefault().post(new CommentCountAddEvent(newsId));
    }

    public long getNewsId() {
        return newsId;
    }
}
