/*
 * Holds the values of one new comment or reply, all set once by the constructor; with no getters
 * or setters, they can be read only by reflection on these field names.
 */
package com.valvaza.news.mctcomment.param;

/**
 * Body of the news-feed add-comment call; a reply names its parent, base comment and the parent's author.
 */
public class ParamNewsFeedAddComment {
    private String parentId;
    private int sourceType;
    private String commentContent;
    private String objectId;
    private int commentLevel;
    private String baseId;
    private String parentMemberId;
    private String parentNickName;
    private String parentCommentContent;

    /**
     * Every argument is stored as given, without checks, so call sites must keep this order
     * exactly: after commentLevel come four Strings in a row, and swapping two of them still
     * compiles.
     */
    public ParamNewsFeedAddComment(String parentId, int sourceType, String commentContent, String objectId, int commentLevel,
                                   String baseId, String parentMemberId, String parentNickName, String parentCommentContent) {
        this.parentId = parentId;
        this.sourceType = sourceType;
        this.commentContent = commentContent;
        this.objectId = objectId;
        this.commentLevel = commentLevel;
        this.baseId = baseId;
        this.parentMemberId = parentMemberId;
        this.parentNickName = parentNickName;
        this.parentCommentContent = parentCommentContent;
    }
}
