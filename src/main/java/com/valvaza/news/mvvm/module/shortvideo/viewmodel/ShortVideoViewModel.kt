/*
 * Serves as the shared base for short-video screens: it exposes a list of videos as LiveData and
 * sends user actions on videos to the repositories. videoLiveData is protected and written by
 * subclasses, while videos is the read-only view that observers subscribe to. Each action method
 * subscribes a HttpResult bound to this ViewModel and keeps no result, since the onError bodies
 * are empty and onSuccess only calls super. loadReportReasons is the only call that keeps a
 * result, storing it in reportReasons. position is read back from saved state in restoreState.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mvvm.common.data.model.ComplaintReportRequest
import com.valvaza.news.mvvm.common.data.model.ComplaintRequest
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel

/**
 * Description: 短视频 ViewModel
 *
 */
abstract class ShortVideoViewModel(
    private val shortVideoRepository: ShortVideoRepository,
    private val reportRepository: ReportRepository,
) : BaseViewModel() {

    /**
     * Holds a Resource pairing the video list with its status; only this class and its subclasses
     * can post to it.
     */
    protected val videoLiveData = MutableLiveData<Resource<List<ShortVideo>, ResourceStatus>>()
    val videos: LiveData<Resource<List<ShortVideo>, ResourceStatus>> = videoLiveData

    // 起始位置
    protected var position = -1
    // 举报原因列表
    var reportReasons: List<ReportReasonBean>? = null
        /**
         * Stays null until loadReportReasons succeeds; it can only be set from inside this class.
         */
        private set

    /**
     * 拉黑用户
     */
    fun blockAuthor(memberId: Long) {
        // Blocks the author by member id; the response string is not used.
        shortVideoRepository.blockAuthor(memberId)
            .subscribe(object : HttpResult<String>(this) {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                }

                override fun onError(apiException: ApiException) {
                }
            })
    }

    /**
     * 取消点赞
     */
    fun cancelPraise(newsId: Long) {
        shortVideoRepository.cancelPraise(newsId)
            .subscribe(object : HttpResult<String>(this) {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                }

                override fun onError(apiException: ApiException) {
                }
            })
    }

    /**
     * 举报短视频/上报
     */
    fun complainVideo(request: ComplaintRequest) {
        // Copies the request fields into the report repository's model, with reportContent going
        // to complaintContent.
        val data = ComplaintReportRequest(
            objectId = request.objectId,
            objectType = request.objectType,
            contentId = request.contentId,
            complaintContent = request.reportContent
        )
        reportRepository.complaintShortVideo(data)
            .subscribe(object : HttpResult<String>(this) {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                }

                override fun onError(apiException: ApiException) {
                }
            })
    }

    /**
     * 设置视频播放列表缓存
     */
    open fun setCachedVideos(list: List<ShortVideo>?) {
        // Passes the list, or null, straight to the repository's temporary list cache.
        shortVideoRepository.setTempListCache(list)
    }

    /**
     * 不喜欢短视频
     */
    fun dislikeVideo(newsId: Long) {
        shortVideoRepository.dislikeShortVideo(newsId)
            .subscribe(object : HttpResult<String>(this) {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                }

                override fun onError(apiException: ApiException) {
                }
            })
    }

    /**
     * 播放短视频 newsId
     */
    fun playVideo(newsId: Long) {
        shortVideoRepository.playShortVideo(newsId)
            .subscribe(object : HttpResult<String>(this) {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                }

                override fun onError(apiException: ApiException) {
                }
            })
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // Falls back to -1 when there is no saved bundle; -1 is also the initial value of
        // position.
        position = savedInstanceState?.getInt("short_video_position") ?: -1
    }

    fun loadReportReasons() {
        reportRepository.shortVideoComplaintReasonList()
            .subscribe(object : HttpResult<List<ReportReasonBean>>(this) {
                // super.onSuccess runs before the list is stored, and a later successful load
                // replaces the previous list.
                override fun onSuccess(data: List<ReportReasonBean>) {
                    super.onSuccess(data)
                    reportReasons = data
                }

                // On failure reportReasons keeps its previous value, which is null if nothing has
                // loaded yet.
                override fun onError(apiException: ApiException) {
                }
            })
    }

    /**
     * 喜欢短视频
     */
    fun praiseVideo(newsId: Long) {
        shortVideoRepository.praise(newsId)
            .subscribe(object : HttpResult<String>(this) {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                }

                override fun onError(apiException: ApiException) {
                }
            })
    }
}
