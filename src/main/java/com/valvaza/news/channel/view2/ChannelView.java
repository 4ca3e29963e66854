/*
 * Defines the callbacks ChannelPresenter uses to push channel news, page results, errors, extra
 * data, like results and sign-in tips to the screen. It also reads two getters: the channel type
 * at construction, and the current list when placing refreshed items.
 */
package com.valvaza.news.channel.view2;

import com.valvaza.news.mctTask.entity.SignInTips;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.bean.ExtraNewsTopData;

import java.util.List;

public interface ChannelView extends BaseView {
    void refreshChannelNews(List<ChannelListBean3_5> refreshList);

    void showChannelNewsPage(List<ChannelListBean3_5> channelPageList);

    void onRequestFinished();

    List<ChannelListBean3_5> getCurrentChannels();

    void showSignInTips(SignInTips result);

    void finishLoadMore(boolean isShowToast);

    void showExtraData(ExtraNewsTopData extraData);

    void onUnlikeSuccess(int position);

    void showRequestError();

    void showNoChannelData();

    void showChannelsLoaded(List<ChannelListBean3_5> channelsList);

    void onLikeSuccess(int position);

    void showLoadError();

    void showLikeError(String clientMsg);

    void showRefreshEmpty();

    void appendChannelNews(List<ChannelListBean3_5> refreshList);

    void showChannelsRefreshed(List<ChannelListBean3_5> channelsList);

    int getChannelType();

    /**
     * ChannelPresenter passes -1 when a refresh brings nothing new or fails, and a positive index
     * for where new items begin.
     */
    void scrollToPosition(int position);

    void showCancelLikeError(String clientMsg);

    void appendChannelNewsPage(List<ChannelListBean3_5> channelPageList);
}
