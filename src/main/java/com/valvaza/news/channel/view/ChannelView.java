/*
 * Receives what ChannelPresenter produces: both lists at once after the first load, each list
 * separately on refresh, and one error method for each of those modes.
 */
package com.valvaza.news.channel.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;

public interface ChannelView extends BaseView {

    void showLoadError();

    void showLoadMoreError();

    void showChannels(MyChannelBean myChannel, RecommendChannelBean recommendChannel);

    void showMyChannel(MyChannelBean dataBean);

    void showRecommendChannel(RecommendChannelBean dataBean);
}
