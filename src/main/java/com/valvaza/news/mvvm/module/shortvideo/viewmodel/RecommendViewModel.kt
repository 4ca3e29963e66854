/*
 * Drives the short-video feed and detail pager. It fetches recommendation pages into
 * videoLiveData, serves pages from the repository's temporary list cache, and toggles following a
 * video's author. Follow changes are reported separately through result, first as LOADING with the
 * video and then as FINISH or FAILED, while the video's own isRelationShipChanging flag blocks
 * overlapping toggles. Guide helpers read and write flags and timestamps held by the repository,
 * and restoreState reads channelId and source from a Bundle. Subclasses override
 * loadRecommendations and loadCachedPage.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import com.valvaza.newspro.R

open class RecommendViewModel(
    private val shortVideoRepository: ShortVideoRepository,
    reportRepository: ReportRepository,
    private val relationshipRepository: RelationshipRepository
) : ShortVideoViewModel(shortVideoRepository, reportRepository) {
    /**
     * Private writable side of result, and only toggleFollow posts to it.
     */
    private  val mutableResult = MutableLiveData<Resource<ShortVideo, ResourceStatus>>()

    val result: LiveData<Resource<ShortVideo, ResourceStatus>> = mutableResult

    /** The list the short-video detail pager opens from. */
    fun setShortVideoList(list: List<ShortVideo>) {
        shortVideoRepository.setTempListCache(list)
    }

    /**
     * Returns whether the smooth guide was already shown; when peek is false and it was not yet
     * shown, it also marks it shown. Example: a first call with peek false returns false and
     * stores true, so the next call returns true.
     */
    fun consumeSmoothGuideShown(peek: Boolean): Boolean {
        val hasShown = shortVideoRepository.isHasShowSmoothGuide
        if (!peek && !hasShown) {
            shortVideoRepository.updateHasSmoothGuideVisible(true)
        }
        return hasShown
    }

    fun setSmoothGuideVisible(visible: Boolean) {
        shortVideoRepository.updateHasSmoothGuideVisible(visible)
    }

    /**
     * Posts LOADING or LOADING_MORE first. The reply then follows the usual rule: empty gives
     * NO_MORE or EMPTY, non-empty gives FINISH_MORE or FINISH, and an API error gives FAILED_MORE
     * or FAILED.
     */
    open fun loadRecommendations(loadMore: Boolean) {
        videoLiveData.value =
            Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
        shortVideoRepository.recommendationList().subscribe(object : HttpResult<List<ShortVideo>>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.value =
                    Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
            }

            override fun onSuccess(value: List<ShortVideo>) {
                super.onSuccess(value)
                videoLiveData.value = Resource.success(
                    value, when {
                        value.isEmpty() -> {
                            if (loadMore) NO_MORE else EMPTY
                        }
                        else -> {
                            if (loadMore) FINISH_MORE else FINISH
                        }
                    }
                )
            }
        })
    }

    /**
     * Emits a window of at most four items starting at the cached position, which is clamped to 0;
     * position and size are read from the cached list object. Example: size 10 and position 3 give
     * subList(3, 7); size 5 and position 3 give subList(3, 5).
     */
    open fun loadCachedPage() {
        shortVideoRepository.tempListCache?.run {
            val start = if (position > 0) position else 0
            val end = start + 4 // 每次加载数量
            val count = if (size > end) {
                end
            } else {
                size
            }
            videoLiveData.setValue(Resource.success(
                subList(start, count),
                FINISH
            ))
        }
    }

    /**
     * Both stay -1 until restoreState finds them in a Bundle.
     */
    var channelId = -1
    var source = -1

    /**
     * A null Bundle leaves channelId and source unchanged, while a Bundle without one of the keys
     * sets that field to -1.
     */
    override fun restoreState(source: Bundle?) {
        super.restoreState(source)
        if (source != null) {
            channelId = source.getInt("channel_id", -1)
            this.source = source.getInt("source", -1)
        }
    }

    /**
     * Returns at once while a toggle for this video is still in flight.
     */
    fun toggleFollow(shortVideo: ShortVideo) {
        if (shortVideo.isRelationShipChanging) {
            return
        }
        var oldRS = shortVideo.relationship
        var newRS = shortVideo.relationship
        var isFollow = 0
        // Relationship 0 becomes 1 and 2 becomes 3, each with isFollow 1; 1 becomes 0 and 3
        // becomes 2, each with isFollow 0. Any other value keeps the relationship and sends
        // isFollow 0.
        when (shortVideo.relationship) {
            0 -> {
                newRS = 1
                isFollow = 1
            }
            1 -> {
                newRS = 0
            }
            2 -> {
                newRS = 3
                isFollow = 1
            }
            3 -> {
                newRS = 2
            }
        }
        // The flag is set and LOADING is posted before the request, so the UI can show progress
        // and further taps are ignored meanwhile.
        shortVideo.isRelationShipChanging = true
        mutableResult.setValue(
            Resource.success(
                shortVideo, LOADING
            )
        )
        relationshipRepository.follow(shortVideo.memberId, isFollow)
            .subscribe(object : HttpResult<String>(this) {

                // Each listed API code posts its own message resource, and any other code posts
                // nothing here.
                override fun onError(apiException: ApiException) {
                    when (apiException.code) {
                        4051009 ->
                            postMessageRes(R.string.can_not_follow_myself)
                        4051010 ->
                            postMessageRes(R.string.follow_again)
                        4051012 ->
                            postMessageRes(R.string.follow_cancel_again)
                        4051013 ->
                            postMessageRes(R.string.can_not_follow_with_ban)
                        4051014 ->
                            postMessageRes(R.string.follow_ban_again)
                    }
                }

                // newRS is written to the video only here, on success, and FINISH is then posted
                // with it.
                override fun onSuccess(value: String) {
                    super.onSuccess(value)
                    shortVideo.relationship = newRS
                    shortVideo.isRelationShipChanging = false
                    mutableResult.value = Resource.success(shortVideo, FINISH)
                }

                // After the base handler runs, this clears the in-flight flag, writes back oldRS
                // and posts FAILED with the video.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    shortVideo.isRelationShipChanging = false
                    shortVideo.relationship = oldRS
                    mutableResult.value = Resource(
                        shortVideo, FAILED
                    )
                }
            })
    }

    fun resetDoubleClickGuide() {
        shortVideoRepository.updateDoubleClickGuideShowTime(-1L)
    }

    /**
     * When the repository says the double-click guide should show, records the current time as its
     * show time and then returns that answer; resetDoubleClickGuide stores -1 instead.
     */
    fun consumeDoubleClickGuide(): Boolean {
        val showed = shortVideoRepository.isShowDoubleClickGuide
        if (showed) {
            shortVideoRepository.updateDoubleClickGuideShowTime(System.currentTimeMillis())
        }
        return showed
    }
}
