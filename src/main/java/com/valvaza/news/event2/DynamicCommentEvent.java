package com.valvaza.news.event2;

/**
 * The comment count of the post at a list position, after commenting on it (-1, -1 when a comment
 * detail closes without a change).
 */
public class DynamicCommentEvent {
    private final int reviewCount;
    private final int position;
    private long newsId;

    public DynamicCommentEvent(int reviewCount, int position) {
        this.reviewCount = reviewCount;
        this.position = position;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getCommentCount() {
        return reviewCount;
    }

    public int getPosition() {
        return position;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }
}
