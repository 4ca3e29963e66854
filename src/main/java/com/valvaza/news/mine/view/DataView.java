package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.MediaBalanceBean;

/**
 * 自媒体/数据: the author's balance and income, or that it could not be loaded.
 */
public interface DataView extends BaseView {

    void showBalance(MediaBalanceBean balance);

    void showError();
}
