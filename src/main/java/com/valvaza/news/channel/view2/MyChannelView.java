/*
 * Declares what a channel management screen must show: its own channels, through both a show and
 * an update call, recommended channels, an empty state, member info, a small entrance, and the
 * selected tab by position.
 */
package com.valvaza.news.channel.view2;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;
import com.valvaza.news.mctnews.detail.model.MainSmallEntrance;
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo;

public interface MyChannelView extends BaseView {
    void showSmallEntrance(MainSmallEntrance entrance);

    void showNoChannel();

    void showMemberInfo(MemberUserInfo data);

    void updateMyChannels(MyChannelBean bean);

    void showMyChannels(MyChannelBean bean);

    void setSelectedTab(int position);

    void showRecommendChannels(RecommendChannelBean bean);
}
