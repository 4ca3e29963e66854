/*
 * Loads pages of life posts, either the logged-in user's or another member's, and deletes or
 * refreshes single posts, reporting each outcome to a UserLifeView. Both list calls funnel into
 * one private load, so a first page and a later page reach the view through the same callbacks,
 * and nothing here marks which cursor a response answers. Every request uses
 * subscribeWithoutErrorToast, so the view callbacks are the only feedback, and a server state
 * other than 1 is handled like a thrown error.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.UserLifeListEntity;
import com.valvaza.news.mine.view.UserLifeView;

import io.reactivex.Observable;

public class UserLifePresenter extends BasePresenter<UserLifeView> {

    public UserLifePresenter(UserLifeView view) {
        super(view);
    }

    /** a page of the logged-in user's own posts; releaseTime is the cursor, "" for the first page */
    public void loadFirstPage(String releaseTime) {
        load(ApiManager.getInstance().getMineJavaApi().getMyLifeList(releaseTime));
    }

    /** a page of another user's posts */
    public void loadPage(long memberId, String releaseTime) {
        load(ApiManager.getInstance().getMineJavaApi().getUserLifeList(memberId, releaseTime));
    }

    /**
     * Shared by both list calls. A state of 1 hands the whole BaseBean, not only its result, to
     * showLifeList, and the result is not checked for null here. Any other state and any thrown
     * error both end in showLoadMoreError, even when the request was for the first page.
     */
    private void load(Observable<BaseBean<UserLifeListEntity>> observable) {
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<UserLifeListEntity>>() {
            @Override
            public void onNext(BaseBean<UserLifeListEntity> value) {
                if (value.getState() == 1) {
                    view.showLifeList(value);
                } else {
                    view.showLoadMoreError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showLoadMoreError();
            }
        });
    }

    /**
     * position is the row in the view's list. It is captured as given and passed back unchanged to
     * onDeleteSuccess with the server's client_msg, so the view knows which row to drop.
     */
    public void deleteLife(String id, String sourceType, final int position) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().deleteLife(id, sourceType), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.onDeleteSuccess(value.getClient_msg(), position);
                } else {
                    view.showDeleteFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showDeleteFailed();
            }
        });
    }

    /**
     * On state 1 the view gets the server message and the same position to reload. A failing state
     * shows client_msg, and a thrown error shows the exception's message, which Java allows to be
     * null.
     */
    public void refreshLife(String id, String sourceType, final int position) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().refreshLife(id, sourceType), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.reloadData(value.getClient_msg(), position);
                } else {
                    view.showError(value.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showError(e.getMessage());
            }
        });
    }
}
