/*
 * Declares the screen's own methods as abstract and adds default methods under the presenter's
 * names that forward to them, so a presenter calls only the on* names and a screen implements only
 * the abstract ones. confirmDelete, onLoadStateChanged and onPageScrolled have no forwarding
 * default.
 */
package com.valvaza.news.comment.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctshare.bean.ShareRequestBean;

/**
 * A comment with its replies, as CommentDetailPresenter reports to it. The presenter's calls reach the
 * screen's own methods: a load's start, result and failure, a praise's outcome, a deletion, the share info.
 */
public interface CommentDetailView extends BaseView {

    void showLoadingState(int loadType);

    void showComments(int loadingState, Comment commentBean);

    void showErrorState(int loadType);

    void onDeleteResult(int position, long reviewId);

    void onPraiseChanged(int type);

    void onLikeUpdateFinished(int type);

    void showLoading();

    void showShareDialog(ShareRequestBean requestBean);

    void onShareInfoError();

    void confirmDelete(int position);

    void onLoadStateChanged(int state);

    void onPageScrolled(int position, int offset);

    default void onLoadStart(int loadType) {
        showLoadingState(loadType);
    }

    default void onChildReviewsLoaded(int loadType, Comment comment) {
        showComments(loadType, comment);
    }

    default void onChildReviewsLoadFailed(int loadType) {
        showErrorState(loadType);
    }

    default void onCommentDeleted(int position, long reviewId) {
        onDeleteResult(position, reviewId);
    }

    default void onPraiseSuccess(int type) {
        onPraiseChanged(type);
    }

    /**
     * A failed praise reaches onLikeUpdateFinished, not onPraiseChanged, with the same type, so
     * only a success goes through the method that a success uses.
     */
    default void onPraiseFailed(int type) {
        onLikeUpdateFinished(type);
    }

    /**
     * Unlike onLoadStart, this start carries no load type and reaches showLoading.
     */
    default void onRequestStart() {
        showLoading();
    }

    default void onShareInfoLoaded(ShareRequestBean requestBean) {
        showShareDialog(requestBean);
    }

    default void onShareInfoLoadFailed() {
        onShareInfoError();
    }
}
