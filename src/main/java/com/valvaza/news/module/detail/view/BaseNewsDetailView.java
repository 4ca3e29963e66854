/*
 * Empty view type that BaseNewsPresenter is parameterized on.
 */
package com.valvaza.news.module.detail.view;

import com.valvaza.news.mctbase.BaseView;

public interface BaseNewsDetailView extends BaseView {
}
