/*
 * Loads the media record list for a RecordView. loadRecords forwards the list when the state is 1
 * and routes any other state, or a transport error, to showError after printing its stack trace.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.RecordListBean;
import com.valvaza.news.wemedia.iview.RecordView;

import io.reactivex.Observable;

import java.util.List;

public class RecordPresenter extends BasePresenter<RecordView> {

    public RecordPresenter(RecordView view) {
        super(view);
    }

    public void loadRecords() {
        Observable<BaseBean<List<RecordListBean>>> observable = ApiManager.getInstance().getMineJavaApi().getMediaRecordList();
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<List<RecordListBean>>>() {
            @Override
            public void onNext(BaseBean<List<RecordListBean>> value) {
                // Unlike the balance check, the result is not null-checked here, so showRecords
                // receives whatever a state-1 response holds, including null.
                if (value.getState() == 1) {
                    view.showRecords(value.getResult());
                } else {
                    view.showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showError();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
