package com.valvaza.news.video.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctvideo.entity.VideoDetail;

import java.util.List;

public interface VideoDetailView extends BaseView {
    void onVideoDetailLoaded(VideoDetail detail);
    void onVideoDetailFailed();
    void showPageLoading();
    void onRelatedVideosLoading(int type);
    void onRelatedVideosLoaded(int type, List<VideoDetail.RelatedVideoListBean> list);
    void onRelatedVideosFailed(int type);
    void showFavorited();
    /** @param type 1 added, 2 removed */
    void onFavoriteSuccess(int type);
    void onFavoriteFailed(int type);
    /** @param type 1 praise, 2 cancelled praise */
    void onActionSuccess(int type);
    void revertActionState(int type);
    /** The coins earned for reading this news. */
    void showReadCoinsDialog(int coins);
    void onRequestFinished();
}
