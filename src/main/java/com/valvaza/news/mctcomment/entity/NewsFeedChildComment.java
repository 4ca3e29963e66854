package com.valvaza.news.mctcomment.entity;

import java.util.List;

/**
 * The replies under a news-feed comment: one page of replies, the hot replies and the asking user's own replies.
 */
public class NewsFeedChildComment {
    private NewsFeedComment childComment;
    private List<NewsFeedComment.ListBean> hotCommentList;
    private List<NewsFeedComment.ListBean> myCommentList;

    public NewsFeedComment getChildComment() {
        return childComment;
    }

    public List<NewsFeedComment.ListBean> getHotCommentList() {
        return hotCommentList;
    }

    public List<NewsFeedComment.ListBean> getMyCommentList() {
        return myCommentList;
    }
}
