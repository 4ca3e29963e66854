package com.valvaza.news.mctcomment.param;

/**
 * Body of the news-feed delete-comment call: the comment, its source type and the feed item it belongs to.
 */
public class ParamNewsFeedDeleteComment {
    private String id;
    private int sourceType;
    private String objectId;

    public ParamNewsFeedDeleteComment(String id, int sourceType, String objectId) {
        this.id = id;
        this.sourceType = sourceType;
        this.objectId = objectId;
    }
}
