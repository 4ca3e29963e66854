package com.valvaza.news.forward.model;

import com.valvaza.news.mctbase.AppContextHolder;
import com.valvaza.news.mctutils.SpUtils;

/** What a sent comment changes outside the comment screens. */
public class CommentActions {

    /**
     * Drops the unsent comment draft of the news (the one the comment composer keeps under
     * "lastCommentNewsId"), as its comment has now been published.
     */
    public static void clearReview(long newsId) {
        if (SpUtils.getLong(AppContextHolder.getAppContext(), "lastCommentNewsId") == newsId) {
            SpUtils.putLong(AppContextHolder.getAppContext(), "lastCommentNewsId", -1L);
            SpUtils.putString(AppContextHolder.getAppContext(), "lastCommentNewsContent", "");
        }
    }
}
