/*
 * Fetches the media balance for a DataView. loadBalance shows the balance only when the state is 1
 * and a result is present. Any other response, or a failed request, ends in showError.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.MediaBalanceBean;
import com.valvaza.news.mine.view.DataView;

import io.reactivex.Observable;

public class BalancePresenter extends BasePresenter<DataView> {

    public BalancePresenter(DataView view) {
        super(view);
    }

    public void loadBalance() {
        Observable<BaseBean<MediaBalanceBean>> observable = ApiManager.getInstance().getMineJavaApi().getMediaBalance();
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<MediaBalanceBean>>() {
            @Override
            public void onNext(BaseBean<MediaBalanceBean> value) {
                // A state-1 response whose result is null is also treated as a failure.
                if (value.getState() == 1 && value.getResult() != null) {
                    view.showBalance(value.getResult());
                } else {
                    view.showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The stack trace is printed before reporting, since showError passes no detail to
                // the view.
                e.printStackTrace();
                view.showError();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
