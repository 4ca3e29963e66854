/*
 * Loads pages of notices from the mine API for a notice screen. loadNotices hands a successful
 * page to the view together with whether a pull refresh asked for it. Any other outcome reports
 * onRefreshResult(false).
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.NoticeListEntity;
import com.valvaza.news.mine.view.NoticeView;

import io.reactivex.Observable;

public class NoticePresenter extends BasePresenter<NoticeView> {

    public NoticePresenter(NoticeView view) {
        super(view);
    }

    /**
     * Loads one page of notices. A failed pull refresh, or one that came back without a page,
     * reports onRefreshResult(false); so does a failed page load.
     */
    public void loadNotices(int page, final boolean fromPullRefresh) {
        Observable<BaseBean<NoticeListEntity>> observable = ApiManager.getInstance().getMineJavaApi().getNoticeList(page);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<NoticeListEntity>>() {
            @Override
            public void onNext(BaseBean<NoticeListEntity> value) {
                // State 1 with no result falls into the same branch as a refused answer.
                if (value.getState() == 1 && value.getResult() != null) {
                    view.onNoticeListLoaded(value.getResult(), fromPullRefresh);
                } else {
                    view.onRefreshResult(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onRefreshResult(false);
            }

            // Completion needs no handling, because onNext has already given the outcome to the
            // view.
            @Override
            public void onComplete() {

            }
        });
    }
}
