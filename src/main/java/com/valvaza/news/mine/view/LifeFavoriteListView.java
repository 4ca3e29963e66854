package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.LifeFavoriteEntity;

/**
 * 我的收藏/生活. state 1 is the first page, state 3 the next page.
 */
public interface LifeFavoriteListView extends BaseView {

    void showLoadingState(int state);

    void showListData(int state, LifeFavoriteEntity entity);

    void showErrorState(int state);

    void onLoadComplete();

    void onDeleteSuccess();
}
