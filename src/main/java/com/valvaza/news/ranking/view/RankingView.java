package com.valvaza.news.ranking.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctranking.bean.RankingBean;

import java.util.List;

/** A ranking list: its rows as loaded, or again after a refresh, or the failure to load them. */
public interface RankingView extends BaseView {
    void onRankingLoaded(List<RankingBean> rankingBeans);

    void onRankingRefreshed(List<RankingBean> rankingBeans);

    void onRankingError();
}
