/*
 * Fetches the province list from the release API and hands it to a ProvinceView. On a non-1 state
 * it toasts the server message and calls onProvincesFailed; on a transport error it calls
 * onProvincesFailed directly.
 */
package com.valvaza.news.release.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.release.view.ProvinceView;

import java.util.List;

public class ProvinceListPresenter extends BasePresenter<ProvinceView> {
    public ProvinceListPresenter(ProvinceView view) {
        super(view);
    }

    public void loadProvinces() {
        subscribeWithErrorToast(ApiManager.getInstance().getReleaseApi().getProvinceList(), new CallbackObserver<BaseBean<List<ProvinceEntity>>>() {
            @Override
            public void onNext(BaseBean<List<ProvinceEntity>> baseBean) {
                // Only state 1 counts as success, and the result list is passed on unchecked.
                if (baseBean.getState() == 1) {
                    List<ProvinceEntity> result = baseBean.getResult();
                    view.onProvincesLoaded(result);
                } else {
                    AppUtils.showShortToast(baseBean.getClient_msg());
                    view.onProvincesFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                view.onProvincesFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
