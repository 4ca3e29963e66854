/*
 * Checks, adds and removes a favorite for one resource and reports the outcome to a MiscView. The
 * favoriteType set through setFavoriteType picks the endpoint for every call. Type "5" goes
 * through the dynamic-collect endpoints with the id parsed to a long, and any other type goes
 * through the news favorite endpoints with the id and type passed as strings. addFavorite and
 * removeFavorite share one requesting flag, so only one of them can be in flight at a time.
 */
package com.valvaza.news.channel.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.channel.view2.MiscView;

import io.reactivex.Observable;

public class FavoritePresenter extends BasePresenter<MiscView> {

    private String favoriteType = "1"; //资源类型，"5"为用户动态

    /**
     * Set when an add or remove request starts and cleared in its onNext or onError. While it is
     * true, further add and remove calls return at once.
     */
    private boolean requesting;

    public FavoritePresenter(MiscView view) {
        super(view);
    }

    public void checkFavorited(String resourceId) {
        if (favoriteType.equals("5")) {  //获取当前动态是否被收藏
            // A null or empty id becomes 0 instead of reaching parseLong, but a non-numeric id
            // still makes parseLong throw NumberFormatException.
            long view_id = resourceId == null || resourceId.equals("") ? 0 : Long.parseLong(resourceId);
            subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().isDynamicCollected(view_id, 5), new CallbackObserver<BaseBean<Integer>>() {
                @Override
                public void onNext(BaseBean<Integer> t) {
                    // Only a result of 1 calls showFavorited; any other value leaves the view as
                    // it is.
                    if (t.getResult() == 1) {
                        view.showFavorited();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // For non-dynamic types resourceId must hold a number, because Long.valueOf parses it
            // here. A true result calls showFavorited.
            subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().getFavorites(Long.valueOf(resourceId)), new CallbackObserver<BaseBean<Boolean>>() {

                @Override
                public void onNext(BaseBean<Boolean> t) {
                    if (t.getResult()) { //如当前已收藏
                        view.showFavorited();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /***
     * 收藏
     *
     * @param resourceId 资源id
     */
    public void addFavorite(String resourceId) {
        // A second call while a request is pending is dropped, not queued.
        if (requesting) return;
        requesting = true;
        Observable<BaseBean<String>> addCall;
        if (favoriteType.equals("5")) {
            long view_id = resourceId == null || resourceId.equals("") ? 0 : Long.parseLong(resourceId);
            addCall = ApiManager.getInstance().getNewsApi().collectDynamic(5, view_id, true);
        } else {
            addCall = ApiManager.getInstance().getNewsApi().addNewsFavorite(resourceId, favoriteType);
        }
        subscribeWithErrorToast(addCall, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> t) {
                requesting = false;
                // On success the view's hideKeyboard is called, a rejected response toasts the
                // server's client message, and a request error calls dismissDialog.
                if (t.isSuccess()) {
                    view.hideKeyboard();
                } else {
                    view.showToast(t.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
                view.dismissDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /***
     * 取消收藏
     *
     * @param resourceId 资源id
     */
    public void removeFavorite(String resourceId) {
        if (requesting) return;
        requesting = true;
        Observable<BaseBean<String>> deleteCall;
        if (favoriteType.equals("5")) {
            long view_id = resourceId == null || resourceId.equals("") ? 0 : Long.parseLong(resourceId);
            deleteCall = ApiManager.getInstance().getNewsApi().collectDynamic(5, view_id, false);
        } else {
            deleteCall = ApiManager.getInstance().getNewsApi().deleteNewsFavorite(resourceId, favoriteType);
        }
        subscribeWithErrorToast(deleteCall, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> t) {
                requesting = false;
                // Success calls hideNetworkError, a rejected response toasts the client message,
                // and a request error calls showNetworkError.
                if (t.isSuccess()) {
                    view.hideNetworkError();
                } else {
                    view.showToast(t.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
                view.showNetworkError();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /***
     * 收藏类型
     *
     * @param type 资源类型，"5"为用户动态
     */
    public void setFavoriteType(String type) {
        // The new type affects only later calls, since a request already sent keeps the endpoint
        // it was built with.
        this.favoriteType = type;
    }
}
