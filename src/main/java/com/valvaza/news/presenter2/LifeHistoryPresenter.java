/*
 * Pages through the user's life reading history and deletes chosen posts through the mine API.
 * loadHistory marks the load as started with its state code. It then ends the load with
 * onHistoryLoaded or onLoadFailed carrying the same code, so one view can serve both the first
 * page and later pages.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.life.view.LifeHistoryView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.LifeHistoryEntity;

/**
 * The life reading history: pages of it and deleting the selected posts.
 */
public class LifeHistoryPresenter extends BasePresenter<LifeHistoryView> {

    public LifeHistoryPresenter(LifeHistoryView view) {
        super(view);
    }

    /**
     * @param state 1 for the first page, 3 for the next page
     */
    public void loadHistory(final int state, int page) {
        view.onLoadStarted(state);
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getLifeHistoryList(page), new CallbackObserver<BaseBean<LifeHistoryEntity>>() {
            @Override
            public void onNext(BaseBean<LifeHistoryEntity> value) {
                // Both a state other than 1 and a missing result end in onLoadFailed, the same
                // path that a network error takes.
                if (value.getState() == 1 && value.getResult() != null) {
                    view.onHistoryLoaded(state, value.getResult());
                } else {
                    view.onLoadFailed(state);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onLoadFailed(state);
            }
        });
    }

    /** @param ids the ids of the posts, joined with commas */
    public void deleteHistory(String ids) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteLifeHistory(ids), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                // onDeleteFinished is sent only for state 1; any other state and network errors
                // produce no view callback.
                if (value.getState() == 1) {
                    view.onDeleteFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
