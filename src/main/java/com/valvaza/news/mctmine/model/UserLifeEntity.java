/*
 * Holds one life post as plain fields behind getters and setters, with no logic of its own. Every
 * value is kept as a String, even the message count and the release time, so callers must parse
 * them before doing any arithmetic or comparison.
 */
package com.valvaza.news.mctmine.model;

import java.util.List;

/**
 * One life post on a user's page: the post itself, or a forward of another life post
 * (forwardObjectId and forwardSourceType name the forwarded one).
 */
public class UserLifeEntity {
    private String id;
    private String sourceType;
    /**
     * Set together with forwardSourceType to describe a forward, but nothing here checks that both
     * are present or that both are absent.
     */
    private String forwardObjectId;
    private String forwardSourceType;
    private String title;
    /**
     * setImages keeps the caller's list reference and getImages returns that same list, so a
     * change made through either one is seen by the other.
     */
    private List<String> images;
    /** the release time, also the paging cursor */
    private String releaseTime;
    /**
     * Kept as text, not a number, so parse it before adding to it or comparing it.
     */
    private String leaveMessageCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getForwardObjectId() {
        return forwardObjectId;
    }

    public void setForwardObjectId(String forwardObjectId) {
        this.forwardObjectId = forwardObjectId;
    }

    public String getForwardSourceType() {
        return forwardSourceType;
    }

    public void setForwardSourceType(String forwardSourceType) {
        this.forwardSourceType = forwardSourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getLeaveMessageCount() {
        return leaveMessageCount;
    }

    public void setLeaveMessageCount(String leaveMessageCount) {
        this.leaveMessageCount = leaveMessageCount;
    }
}
