/*
 * Handles the confirm and cancel buttons of a dialog that clears search history; confirm clears
 * the stored history and redraws an empty list, while cancel does nothing.
 */
package com.valvaza.news.mctsearch.activity;

import com.valvaza.news.mvvm.common.widget.dialog.ConfirmFragmentDialog;
import com.valvaza.news.search.presenter.SearchHistoryPresenter;

import java.util.ArrayList;

/**
 清除历史点击监听
 */
class ClearHistoryListener implements ConfirmFragmentDialog.OnDialogClickListener {
    final SearchActivity activity;

    ClearHistoryListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }
    @Override
    public void onConfirm() {
        ((SearchHistoryPresenter) activity.presenter).clearHistory();
        activity.showHistory(new ArrayList<>());
    }

    @Override
    public void onCancel() {

    }
}
