package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctvideo.entity.VideoDetail
import com.valvaza.news.mvvm.common.data.network.api.VideoRecommendApiService
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 视频详情仓库: the video's detail, its related videos page by page, favorite, praise and play count.
 */
class VideoRecommendRepository(
    private val videoRecommendApiService: VideoRecommendApiService,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    /** The id of the last related video loaded; -1 before the first page. */
    private var lastRelevantId: Long = -1

    fun setLastRelevantId(id: Long) {
        lastRelevantId = id
    }

    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    fun getVideoNewsDetail(id: Long): Single<VideoDetail> = videoRecommendApiService.getVideoNewsDetail(id, VIDEO_TYPE).onSchedulers()

    /** The next page of related videos; the last one of a non-empty page is where the next page starts. */
    fun getRelatedRecommendList(id: Long): Single<List<VideoDetail.RelatedVideoListBean>> =
        videoRecommendApiService.getRelatedRecommendList(id, lastRelevantId)
            .doOnSuccess { list -> list.lastOrNull()?.let { lastRelevantId = it.news_id } }
            .onSchedulers()

    fun updatePlayTimes(id: Long): Single<String> = videoRecommendApiService.updatePlayTimes(id).onSchedulers()

    fun addFavorite(id: Long): Single<String> = videoRecommendApiService.addFavorite(id, VIDEO_TYPE).onSchedulers()

    fun cancelFavorite(id: Long): Single<String> = videoRecommendApiService.cancelFavorite(id, VIDEO_TYPE).onSchedulers()

    fun praise(id: Long): Single<String> = videoRecommendApiService.praise(id, VIDEO_TYPE).onSchedulers()

    fun cancelPraise(id: Long): Single<String> = videoRecommendApiService.cancelPraise(id, VIDEO_TYPE).onSchedulers()

    companion object {
        /** news_type of a video */
        private const val VIDEO_TYPE = 3
    }
}
