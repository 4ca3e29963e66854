/*
 * Both rankings share one load path and one loaded flag. After either list has loaded once, a
 * first load of the other list is also reported as refreshed. Failures never touch the flag, and
 * every view call is null-checked before use.
 */
package com.valvaza.news.ranking.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctranking.bean.RankingBean;
import com.valvaza.news.ranking.view.RankingView;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the hot ranking or the share ranking for RankingFragment. The first load of a list is reported as loaded,
 * later ones as refreshed; a failed load is reported as an error (the fragment's retry state).
 */
public class RankingPresenter extends BasePresenter<RankingView> {
    /**
     * Set by the first successful delivery and never cleared. An error before that leaves the next
     * success to be reported as loaded.
     */
    private boolean loaded;

    public RankingPresenter(RankingView view) {
        super(view);
    }

    public void loadHotRanking() {
        load(ApiManager.getInstance().getRankingApi().getHotRanking());
    }

    public void loadShareRanking() {
        load(ApiManager.getInstance().getRankingApi().getShareRanking());
    }

    private void load(Observable<BaseBean<List<RankingBean>>> request) {
        subscribeWithoutErrorToast(request, new CallbackObserver<BaseBean<List<RankingBean>>>() {
            @Override
            public void onNext(BaseBean<List<RankingBean>> bean) {
                // A null bean or a state other than 1 goes to onRankingError and leaves loaded
                // unchanged.
                if (bean == null || bean.getState() != 1) {
                    if (view != null) {
                        view.onRankingError();
                    }
                    return;
                }
                // The result list is passed through without a null or empty check.
                deliver(bean.getResult());
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onRankingError();
                }
            }
        });
    }

    /**
     * Picks between loaded and refreshed using the shared flag. loaded is set before
     * onRankingLoaded runs, so even a later success reports a refresh.
     */
    private void deliver(List<RankingBean> rows) {
        if (view == null) {
            return;
        }
        if (loaded) {
            view.onRankingRefreshed(rows);
        } else {
            loaded = true;
            view.onRankingLoaded(rows);
        }
    }
}
