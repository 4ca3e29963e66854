/*
 * Callbacks for a live screen. It shows a list of live items with empty, ended, retry and failed
 * states and a status. It also shows a paged news list with its total, loading indicator, page
 * number and status entries.
 */
package com.valvaza.news.video.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctvideo.entity.VideoLive;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;

import java.util.List;

public interface VideoLiveView extends BaseView {
    void showLiveList(List<VideoLive> liveList);
    void showLiveEmpty();
    void showLiveEnded();
    void showLiveRetry();
    void showLiveFailed();
    void showLiveStatus(int status);
    void showNewsList(int total, List<VideoNews> newsList);
    void showNewsLoading();
    void hideNewsLoading();
    void showNewsPage(int page);
    void showNewsStatusList(List<VideoLiveNewsStatus> statusList);
}
