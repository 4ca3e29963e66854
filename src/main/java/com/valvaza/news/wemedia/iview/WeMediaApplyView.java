package com.valvaza.news.wemedia.iview;

import com.valvaza.news.mctbase.BaseView;

/**
 * 自媒体申请: the application form's status and its submit progress. ApplyPresenter calls the names
 * of the second group; they lead to the screen's own names.
 */
public interface WeMediaApplyView extends BaseView {

    void showLoading();

    void showContent();

    void showError();

    /** 1 approved, 0 not yet applied or under review (the form), -1 refused. */
    void showApplyState(int state);

    void showSubmitLoading();

    void showLoadingMessage(int msgRes);

    void showApplyResult(int applyState);

    void onDataLoaded();

    void onLoadComplete();

    default void showApplyStatus(int status) {
        showApplyState(status);
    }

    default void showNotApplied() {
        showApplyState(0);
    }

    default void showLoadStatusError() {
        showError();
    }

    default void showUploadingMessage(int msgRes) {
        showLoadingMessage(msgRes);
    }

    default void showSaveSuccess(int applyState) {
        showApplyResult(applyState);
    }

    default void showSaveError() {
        onLoadComplete();
    }

    default void dismissLoading() {
        onLoadComplete();
    }
}
