/*
 * Fetches the list of ad icons from the mine Java API and gives it to the AdIconView. A successful
 * response is passed to showAdIcons. A response that is not successful is ignored, and a request
 * error is only logged, so the view is not told about either failure.
 */
package com.valvaza.news.presenter;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.welcome.view.AdIconView;

import java.util.List;

public class AdIconPresenter extends BasePresenter<AdIconView> {

    public AdIconPresenter(AdIconView adIconView) {
        super(adIconView);
    }

    public void loadAdIcons() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getAdIcon(), new CallbackObserver<BaseBean<List<AdIconEntity>>>() {
            @Override
            public void onNext(BaseBean<List<AdIconEntity>> value) {
                if (value.isSuccess()) view.showAdIcons(value.getResult());
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
            }
        });
    }
}
