/*
 * Drives a video detail screen: it loads the detail and related videos, records plays, and sends
 * praise, favorite and follow requests through two repositories. Each request subscribes with an
 * HttpResult and reports back by setting a LiveData that holds a Resource with a ResourceStatus,
 * which the screen observes. Praise and favorite report only the list position they were called
 * with. Follow reports the changed item itself, first as LOADING and then as FINISH or FAILED.
 * Several error handlers are empty, so those failures post nothing.
 */
package com.valvaza.news.mvvm.module.video

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctvideo.entity.VideoDetail
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.VideoRecommendRepository
import com.valvaza.newspro.R

/**
 * 视频相关ViewModel
 */
class VideoDetailViewModel(private val recommendRepository: VideoRecommendRepository,
                           private val relationshipRepository: RelationshipRepository) : BaseViewModel() {


    /**
     * Set by loadRelatedRecommendList; it is public and mutable, unlike the three results below,
     * which are exposed read-only.
     */
    val relatedListLiveData = MutableLiveData<Resource<List<VideoDetail.RelatedVideoListBean>, ResourceStatus>>()
    val videoDetailLiveData = MutableLiveData<Resource<VideoDetail, ResourceStatus>>()
    private val followLiveData = MutableLiveData<Resource<VideoDetail.RelatedVideoListBean, ResourceStatus>>()
    val followResult: LiveData<Resource<VideoDetail.RelatedVideoListBean, ResourceStatus>>
        get() = followLiveData
    /**
     * Carries the list position passed to updatePraise, not the new praise state.
     */
    private val praiseLiveData = MutableLiveData<Resource<Int, ResourceStatus>>()
    val praiseResult: LiveData<Resource<Int, ResourceStatus>>
        get() = praiseLiveData
    /**
     * Carries the list position passed to updateFavorite, not the new favorite state.
     */
    private val favoriteLiveData = MutableLiveData<Resource<Int, ResourceStatus>>()
    val favoriteResult: LiveData<Resource<Int, ResourceStatus>>
        get() = favoriteLiveData

    init {
        // Runs once per instance, so the repository starts from -1 before this view model's first
        // request.
        recommendRepository.setLastRelevantId(-1)
    }

    /**
     * Chooses add or cancel by the flag. On success the caller's position is posted so the screen
     * can update that row; a failed request posts nothing.
     */
    fun updateFavorite(add: Boolean, id: Long, position: Int) {
        if (add) {
            recommendRepository.addFavorite(id)
                    .subscribe(object : HttpResult<String>(this) {
                        override fun onSuccess(value: String) {
                            super.onSuccess(value)
                            favoriteLiveData.value=Resource.success(position, ResourceStatus.FINISH)
                        }

                        override fun onError(apiException: ApiException) {
                        }
                    })
        } else {

            recommendRepository.cancelFavorite(id)
                    .subscribe(object : HttpResult<String>(this) {
                        override fun onSuccess(value: String) {
                            super.onSuccess(value)
                            favoriteLiveData.value=Resource.success(position, ResourceStatus.FINISH)
                        }

                        override fun onError(apiException: ApiException) {

                        }
                    })
        }
    }

    /**
     * Follows the same pattern as updateFavorite, using the praise and cancel-praise calls.
     */
    fun updatePraise(praise: Boolean, id: Long, position: Int) {
        if (praise) {
            recommendRepository.praise(id)
                    .subscribe(object : HttpResult<String>(this) {
                        override fun onSuccess(value: String) {
                            super.onSuccess(value)
                            praiseLiveData.value=Resource.success(position, ResourceStatus.FINISH)
                        }

                        override fun onError(apiException: ApiException) {

                        }
                    })
        } else {
            recommendRepository.cancelPraise(id)
                    .subscribe(object : HttpResult<String>(this) {
                        override fun onSuccess(value: String) {
                            super.onSuccess(value)
                            praiseLiveData.value=Resource.success(position, ResourceStatus.FINISH)
                        }

                        override fun onError(apiException: ApiException) {

                        }
                    })
        }
    }

    override fun restoreState(bundle: Bundle?) {

    }

    /**
     * 确定好[VideoDetail.RelatedVideoListBean.getRelationship]的值之后， 在这里更新
     */
    fun toggleFollow(relatedVideoListBean: VideoDetail.RelatedVideoListBean) {
        // Ignores calls while a follow request for this item is in flight, so no second request is
        // sent for it until the flag is cleared.
        if (relatedVideoListBean.isRelationShipChanging) {
            return
        }
        val originalRelationship = relatedVideoListBean.relationship
        var newRelationship = originalRelationship
        // Action 1 is sent for states 0 and 2 and action 0 for states 1 and 3; any other state
        // keeps its value and sends 0.
        var action = 0
        // States pair up as 0 and 1, 2 and 3. For example, relationship 2 sends action 1 and
        // becomes 3 only after success.
        when (relatedVideoListBean.relationship) {
            0 -> {
                newRelationship = 1
                action = 1
            }
            1 -> newRelationship = 0
            2 -> {
                newRelationship = 3
                action = 1
            }
            3 -> newRelationship = 2
        }
        // Set before LOADING is posted, so observers already see the busy flag.
        relatedVideoListBean.isRelationShipChanging = true
        followLiveData.value=Resource.success(relatedVideoListBean, ResourceStatus.LOADING)
        relationshipRepository.follow(relatedVideoListBean.member_id, action)
                .subscribe(object : HttpResult<String>(this) {
                    override fun onError(apiException: ApiException) {
                        // Known API codes post a matching string resource; other codes post no
                        // message.
                        when (apiException.code) {
                            4051009 -> postMessageRes(R.string.can_not_follow_myself)
                            4051010 -> postMessageRes(R.string.follow_again)
                            4051012 -> postMessageRes(R.string.follow_cancel_again)
                            4051013 -> postMessageRes(R.string.can_not_follow_with_ban)
                            4051014 -> postMessageRes(R.string.follow_ban_again)
                        }
                    }

                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        //更新相关的关注状态
                        relatedVideoListBean.setRelationship(newRelationship)
                        relatedVideoListBean.isRelationShipChanging = false
                        followLiveData.setValue(Resource.success(relatedVideoListBean, ResourceStatus.FINISH))
                    }

                    // Clears the busy flag, restores the original state and posts FAILED with the
                    // item so the screen can redraw it.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        relatedVideoListBean.isRelationShipChanging = false
                        relatedVideoListBean.setRelationship(originalRelationship)
                        followLiveData.setValue(Resource(relatedVideoListBean, ResourceStatus.FAILED))
                    }
                })

    }

    /**
     * A failure posts an empty list with FAILED rather than leaving the old value in place.
     */
    fun loadRelatedRecommendList(id: Long) {
        recommendRepository.getRelatedRecommendList(id)
                .subscribe(object : HttpResult<List<VideoDetail.RelatedVideoListBean>>(this) {
                    override fun onError(apiException: ApiException) {
                        relatedListLiveData.value=Resource(ArrayList(), ResourceStatus.FAILED)
                    }

                    override fun onSuccess(value: List<VideoDetail.RelatedVideoListBean>) {
                        super.onSuccess(value)
                        // An empty result posts FINISH and a non-empty one FINISH_MORE, so
                        // observers can tell whether anything arrived.
                        if (value.isEmpty()) {
                            relatedListLiveData.value=Resource.success(value, ResourceStatus.FINISH)
                        } else {
                            relatedListLiveData.value=Resource.success(value, ResourceStatus.FINISH_MORE)
                        }
                    }
                })
    }

    /**
     * Only success posts; a failed request leaves videoDetailLiveData unchanged.
     */
    fun loadVideoDetail(id: Long) {
        recommendRepository.getVideoNewsDetail(id)
                .subscribe(object : HttpResult<VideoDetail>(this) {
                    override fun onSuccess(value: VideoDetail) {
                        super.onSuccess(value)
                        videoDetailLiveData.value=Resource.success(value, ResourceStatus.FINISH)
                    }

                    override fun onError(apiException: ApiException) {

                    }
                })
    }

    /**
     * The response is posted nowhere, and the error handler is empty.
     */
    fun recordPlayTimes(id: Long) {
        recommendRepository.updatePlayTimes(id)
                .subscribe(object : HttpResult<String>(this) {
                    override fun onError(apiException: ApiException) {

                    }
                })
    }
}
