/*
 * An immutable EventBus event whose static post overloads build one and post it on the default
 * bus. The four-argument post and notifyCountChanged both pass -1 as the click count, so a
 * subscriber must treat a click count of -1 as no value. getCount, getCommentCount and
 * getReviewCount all return the same count field.
 */
package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when a detail screen closes: the comment count, like state (null: unknown), like count and
 * click count of an article, so that the lists show the same.
 */
public class CommentCountEvent {
    private final int count;
    private final long newsId;
    /**
     * A boxed Boolean so that null can stand for a like state the poster did not know; a
     * subscriber that unboxes it without a null check throws.
     */
    private final Boolean isPraise;
    private final int upCount;
    private final int clickCount;

    public CommentCountEvent(int count, long newsId, Boolean isPraise, int upCount, int clickCount) {
        this.count = count;
        this.newsId = newsId;
        this.isPraise = isPraise;
        this.upCount = upCount;
        this.clickCount = clickCount;
    }

    public static void post(int count, long newsId, Boolean isPraise, int upCount) {
        post(count, newsId, isPraise, upCount, -1);
    }

    public static void post(int count, long newsId, Boolean isPraise, int upCount, int clickCount) {
        EventBus.getDefault().post(new CommentCountEvent(count, newsId, isPraise, upCount, clickCount));
    }

    public static void notifyCountChanged(int count, long newsId, Boolean isPraise, int upCount) {
        post(count, newsId, isPraise, upCount);
    }

    public int getCount() {
        return count;
    }

    public int getCommentCount() {
        return count;
    }

    public int getReviewCount() {
        return count;
    }

    public long getNewsId() {
        return newsId;
    }

    public Boolean getIsPraise() {
        return isPraise;
    }

    public int getUpCount() {
        return upCount;
    }

    /** -1 when unknown. */
    public int getClickCount() {
        return clickCount;
    }
}
