package com.valvaza.news.mctlife.entity;

import java.io.Serializable;

/**
 * A comment or reply written for a life web page, handed back to the page's inpCommentFun/inpReplyFun.
 */
public class LifeComment implements Serializable {
    private final String commentId;
    private final String commentContent;

    public LifeComment(String commentId, String commentContent) {
        this.commentId = commentId;
        this.commentContent = commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
