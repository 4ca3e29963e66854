package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.WorksEntity;

import java.util.List;

/**
 * 作品管理/作品: pages of works, pull refresh, and the result of publishing, withdrawing or
 * deleting one of them.
 */
public interface WorksView extends BaseView {

    void showWorks(List<WorksEntity.ListBean> list);

    void showRefreshedWorks(List<WorksEntity.ListBean> listBeans);

    void showLoadError();

    void onRefreshReset();

    void onRefreshCanceled();

    void onLoadMoreCanceled();

    void onDataCleared();

    void onItemRemoved(int position);

    /** the work was withdrawn to the drafts */
    void markRejected(int position);

    /** the draft was published */
    void markApproved(int position);
}
