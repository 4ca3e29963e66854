/*
 * Presenter base that binds a BaseNewsDetailView to BasePresenter and adds no behaviour of its
 * own.
 */
package com.valvaza.news.module.detail.presenter;

import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.module.detail.view.BaseNewsDetailView;

public class BaseNewsPresenter extends BasePresenter<BaseNewsDetailView> {
    public BaseNewsPresenter(BaseNewsDetailView baseNewsDetailView) {
        super(baseNewsDetailView);
    }
}
