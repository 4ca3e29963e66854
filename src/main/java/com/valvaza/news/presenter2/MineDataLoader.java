/*
 * Fetches separate pieces of the mine tab from the mine API: the page configuration, the ad icons
 * and the wallet amount. It also sends a click report for discover rows. The calls share no state
 * and can run in any order, and each result goes to its own view method. Every callback that
 * reaches the view first checks that one is attached. Only the page and wallet loads have a
 * failure path to the view.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctmine.model.CurrentAmountBean;
import com.valvaza.news.mctmine.model.MinePageEntity;
import com.valvaza.news.mine.view.MineDataView;

import java.util.List;

/**
 * 我的 tab data beside the user's own head: the page configuration, the entrance tips and the wallet.
 */
public class MineDataLoader extends BasePresenter<MineDataView> {

    public MineDataLoader(MineDataView view) {
        super(view);
    }

    /** A failed or empty answer reports an error, so the tab falls back to its cached page. */
    public void loadMinePage() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getMinePage(),
                new CallbackObserver<BaseBean<MinePageEntity>>() {
                    @Override
                    public void onNext(BaseBean<MinePageEntity> bean) {
                        if (view == null) return;
                        // Success with a null result is handled like a failure, so the view gets
                        // either a non-null page or onMinePageError.
                        if (bean.isSuccess() && bean.getResult() != null) {
                            view.onMinePage(bean.getResult());
                        } else {
                            view.onMinePageError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.onMinePageError();
                    }
                });
    }

    /**
     * Ad icons reach the view only when the answer succeeds, and the list is passed on as returned
     * without a null check. A refused answer or a network error leaves the view untouched.
     */
    public void loadAdIcons() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getAdIcon(),
                new CallbackObserver<BaseBean<List<AdIconEntity>>>() {
                    @Override
                    public void onNext(BaseBean<List<AdIconEntity>> bean) {
                        if (view != null && bean.isSuccess()) view.onAdIcons(bean.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /** The wallet; anything but a result shows zero. */
    public void loadCurrentAmount() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getCurrentAmount(),
                new CallbackObserver<BaseBean<CurrentAmountBean>>() {
                    @Override
                    public void onNext(BaseBean<CurrentAmountBean> bean) {
                        if (view == null) return;
                        // A refused answer and a missing result both go to onCurrentAmountEmpty,
                        // the same callback that a network error uses.
                        if (bean.isSuccess() && bean.getResult() != null) {
                            view.onCurrentAmount(bean.getResult());
                        } else {
                            view.onCurrentAmountEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.onCurrentAmountEmpty();
                    }
                });
    }

    /** Counts a tap on a discover row; nothing is shown. */
    public void reportRecommendClick(int id) {
        // Both the answer and any error are ignored; the call is made only for its effect on the
        // server.
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().reportRecommendClick(id),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> bean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
