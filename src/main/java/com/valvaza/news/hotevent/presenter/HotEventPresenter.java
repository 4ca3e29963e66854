/*
 * Loads one page of hot events for the hot-event screen and reports the result back to
 * HotEventView. The caller passes state, 1 for the first page and 3 for a further page, along with
 * the page number. The view gets the same state in showLoading, showData and showError, so it can
 * tell a refresh from a load-more.
 */
package com.valvaza.news.hotevent.presenter;

import com.valvaza.news.hotevent.view.HotEventView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mcthotevent.entity.HotEvent;

/**
 * Loads a page of hot events for HotEventActivity: state 1 the first page (with the loading state), 3 the next.
 */
public class HotEventPresenter extends BasePresenter<HotEventView> {
    /**
     * Events asked for per page; the paging of the screen assumes this size.
     */
    public static final int PAGE_SIZE = 10;

    public HotEventPresenter(HotEventView view) {
        super(view);
    }

    public void loadHotEvents(final int state, int page) {
        // The view can be detached while the request is in flight, so every callback checks it for
        // null first.
        if (view != null) {
            view.showLoading(state);
        }
        subscribeWithoutErrorToast(ApiManager.getInstance().getHotEventApi().getHotEvents(page, PAGE_SIZE),
                new CallbackObserver<BaseBean<HotEvent>>() {
                    @Override
                    public void onNext(BaseBean<HotEvent> bean) {
                        if (view == null) {
                            return;
                        }
                        // Only a result with a non-null data_list counts as data; an empty list
                        // still goes to showData.
                        if (bean != null && bean.getResult() != null && bean.getResult().getData_list() != null) {
                            view.showData(state, bean.getResult());
                        } else {
                            view.showError(state);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error ends like a bad response, with showError for the same
                        // state.
                        if (view != null) {
                            view.showError(state);
                        }
                    }
                });
    }
}
