/*
 * Drives the works list. It pages works by an approveTime cursor, reloads the first page, and
 * publishes, withdraws or deletes single works by newsId. loadWorks and refreshWorks send the same
 * getWorksList request and differ only in the view callbacks they reach, so the view can append on
 * one and replace on the other. The three item actions pass the row position back to the view only
 * on state 1. On any other state or error they give the view no callback, and the row keeps its
 * old look.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.WorksEntity;
import com.valvaza.news.mine.view.WorksView;

import io.reactivex.Observable;

public class WorksPresenter extends BasePresenter<WorksView> {

    public WorksPresenter(WorksView view) {
        super(view);
    }

    /**
     * One page of works; approveTime is the cursor, "" for the first page.
     */
    public void loadWorks(String approveTime) {
        Observable<BaseBean<WorksEntity>> observable = ApiManager.getInstance().getMineJavaApi().getWorksList(approveTime);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<WorksEntity>>() {
            @Override
            public void onNext(BaseBean<WorksEntity> value) {
                // Success needs both state 1 and a non-null result. Only the result's list goes to
                // showWorks, and that list may still be null or empty. A failing state, a null
                // result and a thrown error all call showLoadError.
                if (value.getState() == 1 && value.getResult() != null) {
                    view.showWorks(value.getResult().getList());
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showLoadError();
            }
        });
    }

    /** the first page again, replacing the list */
    public void refreshWorks() {
        // The empty cursor asks for the first page, the same request as loadWorks("").
        Observable<BaseBean<WorksEntity>> observable = ApiManager.getInstance().getMineJavaApi().getWorksList("");
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<WorksEntity>>() {
            @Override
            public void onNext(BaseBean<WorksEntity> value) {
                if (value.getState() == 1 && value.getResult() != null) {
                    view.showRefreshedWorks(value.getResult().getList());
                } else {
                    // The same callback serves a failing state, a null result and a thrown error,
                    // so the view is not told which one happened.
                    view.onRefreshReset();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onRefreshReset();
            }
        });
    }

    /**
     * The row at position is marked approved only on state 1. Any other state is ignored and an
     * error is only printed.
     */
    public void publish(long newsId, final int position) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().publishWork(newsId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.markApproved(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Follows the same pattern as publish, with markRejected as the success callback.
     */
    public void withdrawDraft(long newsId, final int position) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().withdrawWork(newsId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.markRejected(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * position is the value given when the call was made and is passed to onItemRemoved as is.
     */
    public void deleteWork(long newsId, final int position) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteWork(newsId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.onItemRemoved(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
