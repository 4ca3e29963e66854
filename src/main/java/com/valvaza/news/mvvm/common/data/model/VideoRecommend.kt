package com.valvaza.news.mvvm.common.data.model

import com.valvaza.news.mctvideo.entity.VideoDetail

/**
 * A page of the videos recommended with a video (VideoApi.getVideoRelevantList / getVideoRecommendList).
 */
class VideoRecommend(val list: List<VideoDetail.RelatedVideoListBean>?)
