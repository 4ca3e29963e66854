package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.HistoryBean;

/**
 * 阅读历史 list: the first page, further pages (null when one failed), the empty and retry states and
 * the end of a delete.
 */
public interface HistoryView extends BaseView {

    void onHistoryLoaded(HistoryBean historyBean);

    void onMoreHistoryLoaded(HistoryBean historyBean);

    void showEmptyView();

    void showRetryView();

    void onDeleteSuccess();
}
