package com.valvaza.news.feature.home.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.PushArticle;

/**
 * What HomePresenter tells the main screen: the festival red packet, the unread news count of the
 * home tab, the push-article pop-up, a live entrance on the video tab, the message count and the
 * moment the page shows again.
 */
public interface HomeView extends BaseView {

    void showRedPacketView();

    void hideRedPacketView();

    void onNewsUnreadCount(int count);

    void showPushArticle(PushArticle pushArticle);

    void onVideoBadgeRequested();

    void onReloadRequested();

    void updateNotifyCount(int count);

    void onLoadFinished();
}
