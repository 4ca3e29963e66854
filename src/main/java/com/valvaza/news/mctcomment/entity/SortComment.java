/*
 * Rebuilds a comment list for display by inserting header rows before the user's own comments,
 * before the hot comments and before the remaining comments. Headers are plain ReviewListBean
 * objects with a negative sentinel review_id and a title from string resources, so getItemType
 * gives them type 2. Three flags track the state of each section: -1 means not yet decided, 0
 * means decided absent, and 1 means the header was added. The flags survive sortReviewList calls
 * and are reset only by reStore, so later pages sorted with the same instance get no repeated
 * headers.
 */
package com.valvaza.news.mctcomment.entity;

import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

public class SortComment {

    /**
     * All the sentinel ids are negative, so Comment.ReviewListBean.getItemType returns 2 for
     * header rows and never confuses them with real comments.
     */
    public static final int HOT_COMMENT_REVIEWID = -2;

    public static final int MY_COMMENT_REVIEWID = -1;

    public static final int ALL_COMMENT_REVIEWID = -3;

    /**
     * Created once and never reassigned, so it is never null; sortReviewList clears and refills
     * this same list.
     */
    private List<Comment.ReviewListBean> sorted_review_list = new ArrayList<>();
    /**
     * Besides sortReviewList, hasMy can also be set from outside through setHasMyComment and
     * setNoMyComment.
     */
    private int hasMy = -1;
    private int hasHot = -1;
    private int hasAll = -1;

    public void clearReviewList() {
        if (sorted_review_list != null && !sorted_review_list.isEmpty()) {
            sorted_review_list.clear();
        }
    }

    /**
     * Returns the internal list itself, so a caller holding it sees it emptied and refilled by the
     * next sortReviewList.
     */
    public List<Comment.ReviewListBean> getSorted_review_list() {
        return sorted_review_list;
    }

    /**
     * Both -1 and 0 read as false.
     */
    public boolean hasMyComment() {
        return hasMy > 0;
    }

    /**
     * Call this before sorting a fresh first page; otherwise flags left at 0 or 1 from an earlier
     * list suppress that page's headers.
     */
    public void reStore() {
        hasMy = -1;
        hasAll = -1;
        hasHot = -1;
    }

    public void setHasMyComment() {
        hasMy = 1;
    }

    /**
     * Sets -1, the undecided state, rather than 0. So the next sortReviewList checks its first
     * item again and may add the my-comments header.
     */
    public void setNoMyComment() {
        hasMy = -1;
    }

    /**
     * Expects a non-null list ordered as own comments first, then hot ones, then the rest. Example
     * with fresh flags: [own A, hot B, hot C, plain D] becomes [MY, A, HOT, B, C, ALL, D]. If the
     * first item is not the user's own, hasMy becomes 0 and later own comments get no header.
     */
    public void sortReviewList(List<Comment.ReviewListBean> review_list) {
        clearReviewList();
        for (int i = 0; i < review_list.size(); i++) {
            Comment.ReviewListBean noFeedBean = review_list.get(i);
            if (hasMy < 0) {
                if (noFeedBean.isIs_self()) {
                    hasMy = 1;
                    Comment.ReviewListBean reviewListBean = new Comment.ReviewListBean();
                    reviewListBean.setReview_id(MY_COMMENT_REVIEWID);
                    reviewListBean.setReview_content(AppUtils.getString(R.string.my_comment_title));
                    sorted_review_list.add(reviewListBean);
                } else {
                    hasMy = 0;
                }
            }
            // Own comments never touch the hot or all flags, so an own comment that is also hot
            // stays under the my-comments header.
            if (!noFeedBean.isIs_self()) {
                if (hasHot < 0) {
                    if (noFeedBean.isIs_hot()) {
                        hasHot = 1;
                        Comment.ReviewListBean reviewListBean = new Comment.ReviewListBean();
                        reviewListBean.setReview_id(HOT_COMMENT_REVIEWID);
                        reviewListBean.setReview_content(AppUtils.getString(R.string.hot_comment_title));
                        sorted_review_list.add(reviewListBean);
                    } else {
                        hasHot = 0;
                    }
                }
                // The all-comments header goes before the first item that is neither own nor hot,
                // whether or not a hot header came earlier.
                if (hasAll < 0 && !noFeedBean.isIs_hot()) {
                    hasAll = 1;
                    Comment.ReviewListBean reviewListBean = new Comment.ReviewListBean();
                    reviewListBean.setReview_id(ALL_COMMENT_REVIEWID);
                    reviewListBean.setReview_content(AppUtils.getString(R.string.all_replay_title));
                    sorted_review_list.add(reviewListBean);
                }
            }
            sorted_review_list.add(noFeedBean);
        }
    }
}
