/*
 * Loads one page of life-type search results, 20 per page, for a keyword and search type. index
 * names the view section the request belongs to and is passed back in every callback, so several
 * sections can load independently. The view first gets showLifeStatus. It then gets showLifeResult
 * when the state is 1, and showLifeCount when the state differs or the request fails.
 */
package com.valvaza.news.search.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctsearch.entity.SearchLifeResult;
import com.valvaza.news.search.contract.LifeSearchView;

import io.reactivex.Observable;

public class SearchLifePresenter extends BasePresenter<LifeSearchView> {
    public SearchLifePresenter(LifeSearchView view) {
        super(view);
    }

    public void loadSearchLifeNews(final int index, String searchKey, int page, int searchType) {
        Observable<BaseBean<SearchLifeResult>> observable = ApiManager.getInstance().getSearchTypeApi().getSearchLifeTypeNews(searchKey, searchType, page, 20);
        view.showLifeStatus(index);
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<SearchLifeResult>>() {
            @Override
            public void onNext(BaseBean<SearchLifeResult> baseBean) {
                if (baseBean.getState() == 1) {
                    view.showLifeResult(index, baseBean.getResult());
                } else {
                    view.showLifeCount(index);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLifeCount(index);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
