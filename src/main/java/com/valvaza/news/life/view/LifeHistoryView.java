package com.valvaza.news.life.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.LifeHistoryEntity;

/**
 * 阅读历史/生活. type 1 is a refresh, type 3 the next page.
 */
public interface LifeHistoryView extends BaseView {

    void onLoadStarted(int type);

    void onHistoryLoaded(int type, LifeHistoryEntity data);

    void onLoadFailed(int type);

    void onDeleteFinished();
}
