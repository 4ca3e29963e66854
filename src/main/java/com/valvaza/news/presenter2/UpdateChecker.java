package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.VersionBean;
import com.valvaza.news.mvp.view.UpdateView;

/**
 * Asks the server for the newest version of the app; the view compares it with its own.
 */
public class UpdateChecker extends BasePresenter<UpdateView> {

    public UpdateChecker(UpdateView view) {
        super(view);
    }

    /** A state other than success reports no version (null); a failed call reports its message. */
    public void checkVersion() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineApi().checkVersion(),
                new CallbackObserver<BaseBean<VersionBean>>() {
                    @Override
                    public void onNext(BaseBean<VersionBean> bean) {
                        if (view != null) view.onVersionChecked(bean.isSuccess() ? bean.getResult() : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.onCheckFailed(e.getMessage());
                    }
                });
    }

    public void destroy() {
        disposeAll();
        detachView();
    }
}
