/*
 * Callbacks a view implements to show a first page of video channels, append more pages, and mark
 * the list as ended.
 */
package com.valvaza.news.video.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctvideo.entity.VideoChannel;

import java.util.List;

public interface VideoChannelView extends BaseView {
    void showChannelList(List<VideoChannel.VideoChannelsBean> channelList);
    void showChannelMore(List<VideoChannel.VideoChannelsBean> channelList);
    void showChannelEnd();
}
