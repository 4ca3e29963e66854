/*
 * Sends favorite requests through ApiManager's APIs and reports each outcome to a FavoriteView.
 * Add and remove calls, for news, short videos and dynamics, report ADD_STATE or REMOVE_STATE
 * through onFavoriteSuccess or onFavoriteFailed. The list calls page through the favorites with
 * favoritePage, which loadFavorites resets and loadMoreFavorites advances.
 */
package com.valvaza.news.favorite.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.favorite.view.FavoriteView;
import com.valvaza.news.mctnews.list.model.NewsFavoritesBean;

import io.reactivex.Observable;

public class FavoritePresenter extends BasePresenter<FavoriteView> {

    /**
     * Codes passed to the view's success and failure callbacks: 1 for an add and 2 for a removal.
     */
    public static int ADD_STATE = 1;
    public static int REMOVE_STATE = 2;
    /**
     * Type value that routes a request to the short-video endpoints, which take a Long id. Other
     * types go to the news endpoints, with the type sent as text, for example 3 as "3".
     */
    private static int SHORT_VIDEO_TYPE = 8;

    public FavoritePresenter(FavoriteView view) {
        super(view);
    }

    //        收藏
    public void addFavorite(String newsId, int type, long index) {
        // Only the chosen branch of the ternary runs. For type 8, Long.valueOf parses the id, so a
        // non-numeric id throws NumberFormatException before any request is made. index reaches
        // only the short-video endpoint.
        subscribeWithErrorToast(type == SHORT_VIDEO_TYPE ?
                ApiManager.getInstance().getNewsApi().addShortVideoFavorite(Long.valueOf(newsId), index)
                : ApiManager.getInstance().getNewsApi().addNewsFavorite(newsId, type + ""), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                // Success is reported only for state 1; any other state calls neither view
                // callback.
                if (bean.getState() == 1) {
                    getView().onFavoriteSuccess(ADD_STATE);
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().onFavoriteFailed(ADD_STATE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //收藏或取消收藏动态
    public void collectDynamic(int dynamicId, long userId, boolean isCollect){

        // true adds the dynamic and false removes it; the same flag chooses ADD_STATE or
        // REMOVE_STATE in both callbacks below.
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getNewsApi().collectDynamic(dynamicId, userId, isCollect);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> response) {
                if(response.getState() == 1){
                    if(isCollect){
                        getView().onFavoriteSuccess(ADD_STATE);
                    }else{
                        getView().onFavoriteSuccess(REMOVE_STATE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isCollect){
                    getView().onFavoriteFailed(ADD_STATE);
                }else{
                    getView().onFavoriteFailed(REMOVE_STATE);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //    删除收藏
    public void removeFavorite(String newsId, int type) {
        // Routed as in addFavorite: type 8 cancels a short-video favorite by its Long id, and
        // other types delete a news favorite by id and type text.
        subscribeWithErrorToast(type == SHORT_VIDEO_TYPE ?
                ApiManager.getInstance().getNewsApi().cancelShortVideoFavorite(Long.valueOf(newsId))
                :ApiManager.getInstance().getNewsApi().deleteNewsFavorite(newsId, type + ""), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if (bean.getState() == 1) {
                    getView().onFavoriteSuccess(REMOVE_STATE);
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().onFavoriteFailed(REMOVE_STATE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Last page number whose rows have been shown. loadFavorites sets it to 1, and
     * loadMoreFavorites raises it by one only when a further page comes back with rows.
     */
    private int favoritePage = 1;

    /** 收藏列表: the first page; an empty one shows the empty view, a failure the retry view. */
    public void loadFavorites() {
        favoritePage = 1;
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getFavoriteList(favoritePage),
                new CallbackObserver<BaseBean<NewsFavoritesBean>>() {
            @Override
            public void onNext(BaseBean<NewsFavoritesBean> bean) {
                if (getView() == null) return;
                if (!bean.isSuccess()) {
                    getView().showError();
                } else if (bean.getResult() == null || bean.getResult().getFavorite_list().isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().setFavoriteData(bean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) getView().showError();
            }
        });
    }

    /** The next page; the page number moves on only when rows came. */
    public void loadMoreFavorites() {
        // Asks for the page after favoritePage without changing it yet. Example: with favoritePage
        // at 1, page 2 is requested; if it has rows the field becomes 2, and if it is empty or
        // fails the field stays 1, so the next call asks for page 2 again.
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getFavoriteList(favoritePage + 1),
                new CallbackObserver<BaseBean<NewsFavoritesBean>>() {
            @Override
            public void onNext(BaseBean<NewsFavoritesBean> bean) {
                if (getView() == null) return;
                // A failed response and a missing result both become null, which showFavorites
                // takes as a failed page.
                NewsFavoritesBean page = bean.isSuccess() ? bean.getResult() : null;
                if (page != null && !page.getFavorite_list().isEmpty()) favoritePage++;
                getView().showFavorites(page);
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) getView().showFavorites(null);
            }
        });
    }

    /** ids: the favorite records' ids joined by commas. */
    public void deleteFavorites(String ids) {
        // ids goes to the server as one string, for example "4,9,12". The view hears back only on
        // a successful response; an error calls no view method here.
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteFavorites(ids),
                new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if (getView() != null && bean.isSuccess()) getView().onDeleteFinished();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
