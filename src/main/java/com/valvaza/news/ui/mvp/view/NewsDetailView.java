package com.valvaza.news.ui.mvp.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;

import java.util.List;

/**
 * What NewsDetailPresenter tells the article screen: the article and its related news, the
 * favorite (collect) and praise state after each toggle, and the coins a finished read earned.
 */
public interface NewsDetailView extends BaseView {

    void showNewsDetail(NewsDetailBean detail, boolean isFromServer);

    /** needRetry is true for a failed request, false for a reply that was not a success. */
    void onDetailLoadFailed(boolean needRetry);

    void showRelatedNews(List<NewsRelatedBean> newsRelatedBeans);

    /** The related list stays as it is when it can't be loaded. */
    default void onRelatedNewsFailed() {
    }

    void showCollectedState();

    void onCollectSuccess();

    void onCollectFailed();

    void onUncollectSuccess();

    void onUncollectFailed();

    void onPraiseSuccess();

    void onPraiseFailed();

    void onUnpraiseSuccess();

    void onUnpraiseFailed();

    void onReadCoinsSuccess(int coins);

    /** A read that could not be recorded earns nothing and shows nothing. */
    default void onNewsReadFailed() {
    }
}
