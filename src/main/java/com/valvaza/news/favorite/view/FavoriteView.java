package com.valvaza.news.favorite.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctnews.list.model.NewsFavoritesBean;

public interface FavoriteView extends BaseView {
    /**
     * type is FavoritePresenter.ADD_STATE or REMOVE_STATE.
     */
    default void onFavoriteFailed(int type) {
    }

    default void onFavoriteSuccess(int type) {
    }

    /** the first page of the favorites list, replacing the rows */
    void setFavoriteData(NewsFavoritesBean favoritesBean);

    /** a further page, appended; null when it failed */
    void showFavorites(NewsFavoritesBean favoritesBean);

    void showEmpty();

    void showError();

    void onDeleteFinished();
}
