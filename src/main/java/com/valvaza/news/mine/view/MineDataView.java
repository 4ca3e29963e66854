package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctmine.model.CurrentAmountBean;
import com.valvaza.news.mctmine.model.MinePageEntity;

import java.util.List;

/**
 * 我的 tab: the page configuration, the entrance tips and the wallet.
 */
public interface MineDataView extends BaseView {

    void onMinePage(MinePageEntity minePageEntity);

    void onMinePageError();

    void onAdIcons(List<AdIconEntity> adList);

    void onCurrentAmount(CurrentAmountBean bean);

    void onCurrentAmountEmpty();

    /** the wallet's balance changed (a withdrawal or an exchange): the account is read again */
    void onWalletChanged();
}
