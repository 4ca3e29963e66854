package com.valvaza.news.comment.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctcomment.entity.Comment;

/**
 * A list of comments, as NewsFeedCommentPresenter reports to it. The presenter's calls reach the screen's own
 * methods: a page's start, result and failure, a removed comment, a praise toggled, the replies of a comment.
 */
public interface CommentView extends BaseView {

    void showLoadingState(int loadType);

    void onCommentsLoaded(int loadType, Comment data);

    void onLoadError(int loadType);

    void onCommentDeleted(int position);

    void addCommentItem(Comment comment);

    void onPraiseClicked();

    void resetLoadMore();

    void onPageScrolled(int dx, int dy);

    void onViewStateChanged(int state);

    default void onLoadStart(int loadType) {
        showLoadingState(loadType);
    }

    default void onReviewsLoaded(int loadType, Comment data) {
        onCommentsLoaded(loadType, data);
    }

    default void onReviewsLoadFailed(int loadType) {
        onLoadError(loadType);
    }

    default void onCommentRemoved(int position) {
        onCommentDeleted(position);
    }

    default void onPraiseToggled() {
        onPraiseClicked();
    }

    /** The screen's resetLoadMore only ends the praise in progress, as a praise that succeeds does; paging is untouched. */
    default void onPraiseToggleFailed() {
        resetLoadMore();
    }

    default void onSubReviewsLoaded(Comment comment) {
        addCommentItem(comment);
    }
}
