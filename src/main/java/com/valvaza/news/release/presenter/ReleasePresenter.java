package com.valvaza.news.release.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valvaza.news.mctapi.ApiException;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctrelease.entity.AdEntity;
import com.valvaza.news.mctrelease.entity.SeekHelpEntity;
import com.valvaza.news.mctrelease.entity.SendEntity;
import com.valvaza.news.mctrelease.entity.TipOffEntity;
import com.valvaza.news.release.view.ReleaseView;
import com.valvaza.newspro.R;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Posts each kind of release as a JSON body and reports success or failure to the view. All four
 * methods follow the same flow.
 */
public class ReleasePresenter extends BasePresenter<ReleaseView> {

    public ReleasePresenter(ReleaseView view) {
        super(view);
    }

    public void releaseAd2(AdEntity entity) {
        // A null entity returns before the loading indicator appears, so the view gets no callback
        // at all.
        if (entity == null) return;
        String json = JSON.toJSONString(entity);
        // FastJSON serialises the entity, and the body is sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getReleaseApi().releaseAd(body);
        // Loading is shown before subscribing and hidden in onNext, onError and onComplete. On
        // success hideLoading runs twice, so it must tolerate repeat calls.
        view.showLoading(R.string.commit_data_message);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {
                view.hideLoading();
                // State 1 is success; otherwise the server's client_msg goes to onReleaseFailed.
                if (baseBean.getState() == 1) {
                    view.onReleaseSuccess();
                } else {
                    view.onReleaseFailed(baseBean.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable t) {
                // Transport errors pass an empty message, so the view must supply its own text for
                // "".
                view.onReleaseFailed("");
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });

    }

    /**
     * Same flow as releaseAd2, posted to the seek-help endpoint.
     */
    public void releaseSeekHelp2(SeekHelpEntity entity) {
        if (entity == null) return;
        String json = JSON.toJSONString(entity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getReleaseApi().releaseSeekHelp(body);
        view.showLoading(R.string.commit_data_message);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {
                view.hideLoading();
                if (baseBean.getState() == 1) {
                    view.onReleaseSuccess();
                } else {
                    view.onReleaseFailed(baseBean.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable t) {
                view.onReleaseFailed("");
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });

    }

    /**
     * Same flow as releaseAd2, posted to the tip-off endpoint.
     */
    public void releaseTipOff2(TipOffEntity entity) {
        if (entity == null) return;
        String json = JSON.toJSONString(entity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getReleaseApi().releaseTipOff(body);
        view.showLoading(R.string.commit_data_message);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {
                view.hideLoading();
                if (baseBean.getState() == 1) {
                    view.onReleaseSuccess();
                } else {
                    view.onReleaseFailed(baseBean.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable t) {
                view.onReleaseFailed("");
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });

    }

    /**
     * Same flow, except that errors can carry a server message.
     */
    public void releaseMessage2(SendEntity entity) {
        if (entity == null) return;
        String json = JSON.toJSONString(entity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<BaseBean<String>> observable = ApiManager.getInstance()
                .getReleaseApi()
                .releaseMessage(body);
        view.showLoading(R.string.commit_data_message);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {
                view.hideLoading();
                if (baseBean.getState() == 1) {
                    view.onReleaseSuccess();
                } else {
                    view.onReleaseFailed(baseBean.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable t) {
                String msg = "";
                // An ApiException can wrap the server response; its client_msg is used when it is
                // non-empty, otherwise the message stays "".
                if (t instanceof ApiException) {
                    BaseBean<?> bean = ((ApiException) t).getBaseBean();
                    if (bean != null && !TextUtils.isEmpty(bean.getClient_msg())) {
                        msg = bean.getClient_msg();
                    }
                }
                view.onReleaseFailed(msg);
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });

    }
}
