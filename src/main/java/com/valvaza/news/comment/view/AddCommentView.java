package com.valvaza.news.comment.view;

import android.app.ProgressDialog;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctcomment.entity.Comment;

/**
 * The comment input screen as AddCommentPresenter reports to it. The presenter's calls
 * (onCommentAdded, onCommentAddFailed, onCommentAddError) reach the screen's own methods.
 */
public interface AddCommentView extends BaseView {

    ProgressDialog showProgressDialog(int msg);

    void hideProgress();

    void showToast(String msg);

    void onCommentSuccess(Comment.ReviewListBean comment);

    default void hideProgressDialog() {
        hideProgress();
    }

    default void onCommentAdded(Comment.ReviewListBean comment) {
        onCommentSuccess(comment);
    }

    default void onCommentAddFailed(String msg) {
        showToast(msg);
    }

    default void onCommentAddError() {
        hideProgress();
    }
}
