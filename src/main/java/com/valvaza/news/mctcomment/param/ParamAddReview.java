package com.valvaza.news.mctcomment.param;

/**
 * Body of the add-review calls: the commented target (a news item, video or live, or the comment replied to),
 * its type, and the text.
 */
public class ParamAddReview {
    private String target_id;
    private String target_type;
    private String review_content;

    public ParamAddReview(String targetId, String targetType, String content) {
        this.target_id = targetId;
        this.target_type = targetType;
        this.review_content = content;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getReview_content() {
        return review_content;
    }
}
