/*
 * Loads a member's short videos page by page into videoLiveData, and runs delete and praise
 * requests that each report to their own LiveData. Both list loaders go through loadPage, which
 * posts a loading status first and then a final status from onError or onSuccess. Delete and
 * praise results carry the list position, so the page changes that row only after the server
 * answers.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.news.mvvm.module.shortvideo.param.AddOrCancelParam
import io.reactivex.Single

/**
 * A user's short videos on the profile page: the list (own: all review states; others: published),
 * deleting one's own video and praising from the list.
 */
class ShortVideoCommentViewModel(
    private val commentRepository: ShortVideoRepository,
    reportRepository: ReportRepository
) : BaseShortVideoViewModel(commentRepository, reportRepository) {

    /**
     * Holds the deleted row's position on FINISH; a FAILED result carries no position.
     */
    private val deleteResult = MutableLiveData<Resource<Int, ResourceStatus>>()
    private val praiseResult = MutableLiveData<Resource<AddOrCancelParam, ResourceStatus>>()

    fun videoLiveData(): LiveData<Resource<List<ShortVideo>, ResourceStatus>> = videos

    fun deleteLiveData(): LiveData<Resource<Int, ResourceStatus>> = deleteResult

    fun praiseLiveData(): LiveData<Resource<AddOrCancelParam, ResourceStatus>> = praiseResult

    /** The signed-in user's own videos; lastTime is the releaseTime of the last loaded one ("" first). */
    fun loadAllVideos(memberId: String, lastTime: String, loadMore: Boolean) {
        loadPage(commentRepository.myVideoList(lastTime), loadMore)
    }

    /**
     * Another member's videos, paged by lastTime in the same way.
     */
    fun loadUserVideos(memberId: String, lastTime: String, loadMore: Boolean) {
        loadPage(commentRepository.memberVideoList(memberId, lastTime), loadMore)
    }

    /**
     * Statuses come in pairs chosen by loadMore: LOADING/LOADING_MORE, FAILED/FAILED_MORE,
     * EMPTY/NO_MORE and FINISH/FINISH_MORE. For example, a load more that returns an empty list
     * posts NO_MORE, and a first load with three videos posts FINISH.
     */
    private fun loadPage(request: Single<List<ShortVideo>>, loadMore: Boolean) {
        videoLiveData.value = Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
        request.subscribe(object : HttpResult<List<ShortVideo>>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.value = Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
            }

            override fun onSuccess(value: List<ShortVideo>) {
                super.onSuccess(value)
                videoLiveData.value = Resource.success(value, when {
                    value.isEmpty() -> if (loadMore) NO_MORE else EMPTY
                    else -> if (loadMore) FINISH_MORE else FINISH
                })
            }
        })
    }

    /** Deletes the video; on success posts the list position it had. */
    fun deleteVideo(newsId: Long, title: String, mediaUserId: Long, position: Int) {
        // Only the position given by the caller is posted; nothing from the server's answer is
        // used.
        commentRepository.deleteVideo(newsId).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                deleteResult.value = Resource.extraOnly(FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                deleteResult.value = Resource.success(position, FINISH)
            }
        })
    }

    /** Praises (isAdd) or cancels the praise; the list changes once the server has answered. */
    fun setPraise(newsId: Long, isAdd: Boolean, position: Int) {
        // Adding and cancelling use separate endpoints but share the same result handling.
        val request = if (isAdd) commentRepository.praise(newsId) else commentRepository.cancelPraise(newsId)
        request.subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                praiseResult.value = Resource.extraOnly(FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                // isAdd is echoed back so the observer knows whether the praise was added or
                // cancelled.
                praiseResult.value = Resource.success(AddOrCancelParam(isAdd, position), FINISH)
            }
        })
    }
}
