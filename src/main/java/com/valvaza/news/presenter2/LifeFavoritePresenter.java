/*
 * Pages through the user's life favorites and deletes the chosen posts through the mine API.
 * loadFavorites tells the view that a load is starting. It then reports either the page or an
 * error with the same state code, so the view can tell whether the first or a later page is
 * affected.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mine.view.LifeFavoriteListView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.LifeFavoriteEntity;

/**
 * The life favorites: pages of it and deleting the selected posts.
 */
public class LifeFavoritePresenter extends BasePresenter<LifeFavoriteListView> {

    public LifeFavoritePresenter(LifeFavoriteListView view) {
        super(view);
    }

    /**
     * @param state 1 for the first page, 3 for the next page
     */
    public void loadFavorites(final int state, int page) {
        view.showLoadingState(state);
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getLifeFavoriteList(page), new CallbackObserver<BaseBean<LifeFavoriteEntity>>() {
            @Override
            public void onNext(BaseBean<LifeFavoriteEntity> value) {
                // A success state with a null result is handled as an error, the same as a refused
                // answer.
                if (value.getState() == 1 && value.getResult() != null) {
                    view.showListData(state, value.getResult());
                } else {
                    view.showErrorState(state);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showErrorState(state);
            }
        });
    }

    /** @param ids the ids of the posts, joined with commas */
    public void deleteFavorites(String ids) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteLifeFavorites(ids), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                // Only state 1 reaches the view; any other state and network errors give no
                // callback, and errors are only printed.
                if (value.getState() == 1) {
                    view.onDeleteSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
