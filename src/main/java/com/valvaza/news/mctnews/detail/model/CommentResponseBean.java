package com.valvaza.news.mctnews.detail.model;

/**
 * 添加评论的结果 (action/add_review): the new comment's id, text and time.
 */
public class CommentResponseBean {
    private long review_id;
    private String review_content;
    private String review_time;

    public long getReview_id() {
        return review_id;
    }

    public String getReview_content() {
        return review_content;
    }

    public String getReview_time() {
        return review_time;
    }
}
