package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle
import app.state.Resource
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctutils.JsonUtils
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository

/**
 * 推荐页视频: opens on the video passed in (as JSON in short_video_object, or by news_id) and pages
 * on through the recommendation list.
 */
class RecommendShortVideoViewModel(
    private val repository: ShortVideoRepository,
    reportRepository: ReportRepository,
    relationshipRepository: RelationshipRepository
) : RecommendViewModel(repository, reportRepository, relationshipRepository) {

    private var videoJson: String? = null

    /** True from a first load until the page has shown it. */
    var isRefresh = false
        private set

    fun setRefresh(refresh: Boolean) {
        isRefresh = refresh
    }

    override fun restoreState(source: Bundle?) {
        super.restoreState(source)
        videoJson = source?.getString("short_video_object")
    }

    /** The video passed in as JSON, alone; nothing when none was passed. */
    override fun loadCachedPage() {
        val json = videoJson
        if (json.isNullOrEmpty()) return
        val video = JsonUtils.fromJson(json, ShortVideo::class.java) ?: return
        isRefresh = true
        videoLiveData.value = Resource.success(listOf(video), FINISH)
    }

    /** The video newsId (when known) first; load more then goes on with recommendations. */
    fun loadRecommendVideos(newsId: Long) {
        if (newsId <= 0L) {
            isRefresh = true
            loadRecommendations(false)
            return
        }
        isRefresh = true
        repository.getShortVideoDetailWithId(newsId).subscribe(object : HttpResult<ShortVideo>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.value = Resource.extraOnly(FAILED)
            }

            override fun onSuccess(value: ShortVideo) {
                super.onSuccess(value)
                videoLiveData.value = Resource.success(listOf(value), FINISH)
            }
        })
    }
}
