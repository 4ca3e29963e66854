/*
 * Loads the lists for the release form's type choices and passes them to a ChoiceListView. All
 * three loaders follow one path: the API call is subscribed through the base presenter's
 * subscribeWithErrorToast. A state of 1 hands the result list to the view's matching callback, and
 * any other state toasts the server's client message and calls onFail. A transport error prints
 * its stack trace and also ends in onFail.
 */
package com.valvaza.news.release.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctrelease.entity.EstateParamsResponseEntity;
import com.valvaza.news.mctrelease.entity.TypeEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.release.view.ChoiceListView;

import java.util.List;

public class EstateTypePresenter extends BasePresenter<ChoiceListView> {

    public EstateTypePresenter(ChoiceListView view) {
        super(view);
    }

    /**
     * Takes an int id, while the two estate loaders take a long.
     */
    public void loadContentTypes(int parentId) {
        subscribeWithErrorToast(ApiManager.getInstance().getReleaseApi().getContentType(parentId), new CallbackObserver<BaseBean<List<TypeEntity>>>() {
            @Override
            public void onNext(BaseBean<List<TypeEntity>> baseBean) {
                // The result is passed on unchecked, so the view may receive a null or empty list.
                if (baseBean.getState() == 1) {
                    List<TypeEntity> result = baseBean.getResult();
                    view.onContentTypesLoaded(result);
                } else {
                    AppUtils.showShortToast(baseBean.getClient_msg());
                    view.onFail();
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                view.onFail();
            }

            // Nothing to do on completion; both outcomes were already handled in onNext or
            // onError.
            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Same flow as loadContentTypes, ending in onEstateType1Loaded on success.
     */
    public void loadEstateType1(long parentId) {
        subscribeWithErrorToast(ApiManager.getInstance().getReleaseApi().getEstateType1List(parentId), new CallbackObserver<BaseBean<List<EstateParamsResponseEntity>>>() {
            @Override
            public void onNext(BaseBean<List<EstateParamsResponseEntity>> baseBean) {
                if (baseBean.getState() == 1) {
                    List<EstateParamsResponseEntity> result = baseBean.getResult();
                    view.onEstateType1Loaded(result);
                } else {
                    AppUtils.showShortToast(baseBean.getClient_msg());
                    view.onFail();
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                view.onFail();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Same flow again, ending in onEstateType2Loaded on success.
     */
    public void loadEstateType2(long parentId) {
        subscribeWithErrorToast(ApiManager.getInstance().getReleaseApi().getEstateType2List(parentId), new CallbackObserver<BaseBean<List<EstateParamsResponseEntity>>>() {
            @Override
            public void onNext(BaseBean<List<EstateParamsResponseEntity>> baseBean) {
                if (baseBean.getState() == 1) {
                    List<EstateParamsResponseEntity> result = baseBean.getResult();
                    view.onEstateType2Loaded(result);
                } else {
                    AppUtils.showShortToast(baseBean.getClient_msg());
                    view.onFail();
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                view.onFail();
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
