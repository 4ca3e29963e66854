package com.valvaza.news.mctlife.entity;

/**
 * The original news of a forwarded post, as a life web page hands it to goForwardedPage: NewsRouter opens it by
 * its type.
 */
public class ForwardEntity {
    private long originalNewsId;
    private int originalNewsType;
    private String authorName;
    private String title;
    private long releaseTime;

    public long getOriginalNewsId() {
        return originalNewsId;
    }

    public int getOriginalNewsType() {
        return originalNewsType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getTitle() {
        return title;
    }

    public long getReleaseTime() {
        return releaseTime;
    }
}
