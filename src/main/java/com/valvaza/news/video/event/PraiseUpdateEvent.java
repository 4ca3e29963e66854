package com.valvaza.news.video.event;

/**
 * A video's praise state and counts as the detail screen left them; sent on the
 * "keyUpdateVideoPraiseEvent" bus channel to the list that opened it.
 */
public class PraiseUpdateEvent {
    private final long newsId;
    private final boolean isPraise;
    private final boolean isTread;
    private final int praiseCount;
    private final int reviewCount;

    public PraiseUpdateEvent(long newsId, boolean isPraise, boolean isTread, int praiseCount, int reviewCount) {
        this.newsId = newsId;
        this.isPraise = isPraise;
        this.isTread = isTread;
        this.praiseCount = praiseCount;
        this.reviewCount = reviewCount;
    }

    public long getNewsId() {
        return newsId;
    }

    public boolean getIsPraise() {
        return isPraise;
    }

    public boolean getIsTread() {
        return isTread;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
