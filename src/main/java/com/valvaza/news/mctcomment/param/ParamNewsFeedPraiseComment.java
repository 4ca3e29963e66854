package com.valvaza.news.mctcomment.param;

/**
 * Body of the news-feed comment praise call: the comment and its source type.
 */
public class ParamNewsFeedPraiseComment {
    private String id;
    private int sourceType;

    public ParamNewsFeedPraiseComment(String id, int sourceType) {
        this.id = id;
        this.sourceType = sourceType;
    }
}
