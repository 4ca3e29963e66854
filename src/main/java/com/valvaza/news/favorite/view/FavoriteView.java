package com.valvaza.news.favorite.view;

import com.valvaza.news.mctbase.BaseView;

public interface FavoriteView extends BaseView {
    /**
     * type is FavoritePresenter.ADD_STATE or REMOVE_STATE.
     */
    void onFavoriteFailed(int type);

    void onFavoriteSuccess(int type);
}
