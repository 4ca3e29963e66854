/*
 * Drives a paged list of recommended dynamics, with liking, unliking and toggling follow on each
 * entry's author. The list uses dynamicId, which restoreState fills from the saved Bundle, so
 * restoreState has to run before loadDynamicList for the request to target the right item. Like
 * and unlike publish the list position to separate LiveData streams. toggleFollow changes the list
 * entity itself and republishes it, using the entity's isChanging flag to drop taps while a
 * request is still running.
 */
package com.valvaza.news.mvvm.module.news.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.NewsRepository
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.module.news.entity.RecommendDynamicListEntity
import com.valvaza.newspro.R

class RecommendDynamicViewModel(
    private val newsRepository: NewsRepository,
    private val relationshipRepository: RelationshipRepository
) : BaseViewModel() {


    /**
     * Stays -1 until restoreState runs; only restoreState can change it.
     */
    var dynamicId: Long = -1
        private set

    private val _dynamicList = MutableLiveData<Resource<List<RecommendDynamicListEntity>, ResourceStatus>>()
    val dynamicListData: LiveData<Resource<List<RecommendDynamicListEntity>, ResourceStatus>>
        get() = _dynamicList

    private val _likeState = MutableLiveData<Resource<Int, Boolean>>()
    /**
     * Returned as MutableLiveData, so callers may set it as well as observe it; likeDynamic posts
     * here and unlikeDynamic posts to _likeResult.
     */
    fun getLikeState(): MutableLiveData<Resource<Int, Boolean>> {
        return _likeState
    }

    private val _likeResult = MutableLiveData<Resource<Int, Boolean>>()
    fun getLikeResult(): MutableLiveData<Resource<Int, Boolean>> {
        return _likeResult
    }

    private val _followState = MutableLiveData<Resource<RecommendDynamicListEntity, ResourceStatus>>()
    val followStateData: LiveData<Resource<RecommendDynamicListEntity, ResourceStatus>>
        get() = _followState


    override fun restoreState(bundle: Bundle?) {
        // -1 applies only when the bundle is null; a bundle without the key gives 0, which is
        // Bundle.getLong's default.
        dynamicId = bundle?.getLong("recommend_dynamic_id") ?: -1
    }

    fun unlikeDynamic(memberId: Long, extraId: Long, likeType: Int, position: Int) {
        newsRepository.doLike(memberId, false, likeType).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                _likeResult.value = Resource.extraOnly(false)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                // The position is published so the observer can refresh that one row; on error
                // only the false extra is sent, with no position.
                _likeResult.value = Resource.success(position, true)
            }
        })
    }

    fun toggleFollow(recommendDynamicListEntity: RecommendDynamicListEntity) {
        if (recommendDynamicListEntity.isChanging) {
            // 点击太快，上一次关注或者取关操作意见未完成
            return
        } else {
            recommendDynamicListEntity.isChanging = true
            // LOADING carries the entity itself, so the row can show progress while isChanging
            // blocks repeat taps.
            _followState.value = Resource.success(recommendDynamicListEntity, ResourceStatus.LOADING)
        }
        // The original relationship is kept so the error path can restore it after a failed
        // request.
        val currentFollowState = recommendDynamicListEntity.relationship
        var targetFollowState = currentFollowState
        var follow = false
        // States 0 and 2 send a follow request, 1 and 3 an unfollow request
        when (recommendDynamicListEntity.relationship) {
            0 -> {
                targetFollowState = 1
                follow = true
            }
            2 -> {
                targetFollowState = 3
                follow = true
            }
            1 -> {
                targetFollowState = 0
            }
            3 -> {
                targetFollowState = 2
            }
        }
        relationshipRepository.follow(recommendDynamicListEntity.member_id, if (follow) 1 else 0).subscribe(object : HttpResult<String>(this) {
            // Clears isChanging and restores the saved relationship before posting FAILED, so the
            // entity can be toggled again.
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                recommendDynamicListEntity.isChanging = false
                recommendDynamicListEntity.relationship = currentFollowState
                _followState.value = Resource(recommendDynamicListEntity, ResourceStatus.FAILED)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                // The entity is changed in place, so the list item that holds the same object
                // already shows the new relationship when FINISH is posted.
                recommendDynamicListEntity.relationship = targetFollowState
                recommendDynamicListEntity.isChanging = false
                _followState.value = Resource.success(recommendDynamicListEntity, ResourceStatus.FINISH)
            }

            // For these five codes a string-resource message is posted through postMessageRes;
            // this override does not touch the entity or _followState.
            override fun onError(apiException: ApiException) {
                when (apiException.code) {
                    4051009 -> postMessageRes(R.string.can_not_follow_myself)
                    4051010 -> postMessageRes(R.string.follow_again)
                    4051012 -> postMessageRes(R.string.follow_cancel_again)
                    4051013 -> postMessageRes(R.string.can_not_follow_with_ban)
                    4051014 -> postMessageRes(R.string.follow_ban_again)
                }
            }
        })
    }


    /**
     * A first page posts LOADING first, while load-more requests skip it so the visible list
     * stays. The status depends on both flags: an empty load-more gives NO_MORE, an empty first
     * page gives EMPTY, and non-empty results give FINISH_MORE or FINISH.
     */
    fun loadDynamicList(page: Long, isLoadMore: Boolean) {
        if (!isLoadMore)
            _dynamicList.value = Resource.extraOnly(ResourceStatus.LOADING)
        newsRepository.getRecommendDynamic(dynamicId, page).subscribe(object : HttpResult<List<RecommendDynamicListEntity>>(this) {
            override fun onSuccess(value: List<RecommendDynamicListEntity>) {
                super.onSuccess(value)
                val status = if (value.isEmpty()) {
                    if (isLoadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY
                } else {
                    if (isLoadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH
                }
                _dynamicList.value = Resource.success(value, status)
            }

            override fun onError(apiException: ApiException) {
                // Errors post only a status with no data, FAILED_MORE for load-more requests and
                // FAILED otherwise, so observers can keep the items already shown.
                val status = if (isLoadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED
                _dynamicList.value = Resource.extraOnly(status)
            }
        })
    }

    fun likeDynamic(memberId: Long, extraId: Long, likeType: Int, position: Int) {
        // Sends memberId and likeType with a true flag; unlikeDynamic makes the same call with
        // false and posts to _likeResult instead.
        newsRepository.doLike(memberId, true, likeType).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                _likeState.value = Resource.extraOnly(false)
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _likeState.value = Resource.success(position, true)
            }
        })
    }

}
