/*
 * Callbacks that drive a live-detail screen. It shows the detail or its empty and failed states,
 * toggles a loading indicator, and displays like state, viewer and live counts, status entries and
 * a server timestamp.
 */
package com.valvaza.news.video.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctvideo.entity.VideoLiveDetail;
import com.valvaza.news.mctvideo.entity.VideoLiveDetailCount;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;

import java.util.List;

public interface VideoLiveDetailView extends BaseView {
    void showLiveDetail(VideoLiveDetail liveDetail);
    void showDetailLoading();
    void hideDetailLoading();
    void showLikeState(int status);
    void showViewerCount(int count);
    void showLiveCount(VideoLiveDetailCount count);
    void showLiveDetailEmpty();
    void showLiveStatusList(List<VideoLiveNewsStatus> statusList);
    void showServerTime(long time);
    void showDetailFailed();
}
