package com.valvaza.news.video.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctvideo.entity.VideoDetail;

import java.util.List;

public interface VideoDetailView extends BaseView {
    void showVideoDetail(VideoDetail detail);
    void showLoading();
    void hideLoading();
    void showLikeCount(int count);
    void showPlayCount(int count);
    void showCollectCount(int count);
    void showShareCount(int count);
    void showRelatedVideos(int total, List<VideoDetail.RelatedVideoListBean> list);
    void showEmpty();
    void showProgress(int progress);
    void showCommentCount(int count);
    void showPlayerError(int code);
    void onNetworkError();
}
