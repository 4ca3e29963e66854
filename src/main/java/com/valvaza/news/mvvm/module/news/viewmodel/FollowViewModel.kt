/*
 * Drives the follow feed screen by turning repository calls into LiveData of Resource values that
 * pair data with a ResourceStatus, so observers can tell a first load, a load-more and a refresh
 * apart. The first load, load-more, refresh and cache read all write the same followChannel
 * stream, so the last response to arrive decides what observers see, and getTopFollowChannel reads
 * its current data back. Results from like and likeArticle go to likeArticleResult, and results
 * from cancelLike and cancelLikeArticle go to likeResult. toggleFollow changes the passed friend
 * object in place and republishes it through followActionStateLive. restoreState must run before
 * getChannelIdString returns a real channel.
 */
package com.valvaza.news.mvvm.module.news.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.NewsRepository
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.module.news.entity.FollowChannel
import com.valvaza.news.mvvm.module.news.entity.RecommendFriendListEntity
import com.valvaza.newspro.R

import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import app.event.Event

/**
 * Each request is subscribed with an HttpResult built on this view model, and every callback
 * writes LiveData through value/setValue, which LiveData accepts only on the main thread.
 */
class FollowViewModel(private val newsRepository: NewsRepository,
                      private val relationshipRepository: RelationshipRepository)
    : BaseViewModel()
{

    /**
     * Stays 0 until restoreState runs; after that it holds either the bundle value or a language
     * default, never 0.
     */
    private var channelId = 0
    fun getChannelIdString() = channelId.toString()


    /**
     * Loading and failure states carry only a status through extraOnly, while success carries the
     * FollowChannel plus the status that says which kind of request produced it.
     */
    private val _followChannel = MutableLiveData<Resource<FollowChannel?,ResourceStatus>>()
    val followChannel = _followChannel as LiveData<Resource<FollowChannel?,ResourceStatus>>

    private val _recommendFriends = MutableLiveData<Resource<List<RecommendFriendListEntity>?,ResourceStatus>>()
    val recommendFriends = _recommendFriends as LiveData<Resource<List<RecommendFriendListEntity>?,ResourceStatus>>

    /**
     * On success the data is the row position passed in and the extra is true; on failure only
     * false is published.
     */
    val likeArticleResult = MutableLiveData<Resource<Int,Boolean>>()
    /**
     * Same shape as likeArticleResult, used for the cancel operations.
     */
    val likeResult = MutableLiveData<Resource<Int,Boolean>>()

    val shortVideoResult = MutableLiveData<Event<Resource<ShortVideo,Boolean>>>()

    /**
     * Holds the friend whose follow request is in flight: LOADING while it runs, then FINISH or
     * FAILED.
     */
    private val followActionState = MutableLiveData<Resource<RecommendFriendListEntity,ResourceStatus>>()
    val followActionStateLive = followActionState as LiveData<Resource<RecommendFriendListEntity,ResourceStatus>>

    override fun restoreState(b: Bundle?) {
        // Bundle.getInt returns 0 for a missing key and the elvis covers a null bundle, so both
        // cases reach the default below.
        channelId = b?.getInt("channel_id") ?: 0
        // fall back to the default channel for the current language
        if (channelId == 0){
            // Example: with no channel_id and a Chinese locale, channelId becomes 204; any other
            // language gives 205.
            channelId = if (LanguageUtils.isChinese()){
                204
            }else{
                205
            }
        }
    }

    /**
     * position is not sent to the server; it is only echoed back so the view knows which row to
     * update.
     */
    fun likeArticle(articleId:Long,type:Int,position:Int){
        newsRepository.doLikeArticle(articleId,type)
                .subscribe(object : HttpResult<String>(this){
                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        likeArticleResult.value = Resource.success(position,true)
                    }

                    override fun onError(apiException: ApiException) {
                        likeArticleResult.value = Resource.extraOnly(false)

                    }

                })
    }

    fun loadMoreFollowList(requestSize:Int,releaseTime:String,isLoadMore:Boolean){
        // The loading status is published before the request, and its variant follows isLoadMore,
        // so observers can tell a page fetch from a first load while it waits.
        _followChannel.value = Resource.extraOnly(if (isLoadMore) ResourceStatus.LOADING_MORE else ResourceStatus.LOADING)
        newsRepository.getFollowDataList(requestSize,releaseTime)
                .subscribe(object : HttpResult<FollowChannel>(this){
                    override fun onSuccess(value: FollowChannel) {
                        super.onSuccess(value)
                        // A null or empty feedList gives NO_MORE for load-more and EMPTY for a
                        // first load; otherwise the status is FINISH_MORE or FINISH. The response
                        // is published in every case.
                        val status: ResourceStatus = if (value.feedList.isNullOrEmpty()){
                            if (isLoadMore)
                                ResourceStatus.NO_MORE
                            else
                                ResourceStatus.EMPTY
                        }else{
                            if (isLoadMore)
                                ResourceStatus.FINISH_MORE
                            else
                                ResourceStatus.FINISH
                        }
                        _followChannel.value = Resource.success(value, status)
                    }

                    override fun onError(apiException: ApiException) {
                        // The failure variant also follows isLoadMore, so a failed later page
                        // reports FAILED_MORE, not FAILED.
                        _followChannel.value = Resource.extraOnly(if (isLoadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED)
                    }
                })
    }

    /**
     * Makes the same request as loadMoreFollowList but uses only REFRESH_* statuses, so observers
     * can tell a refresh result apart from a page result.
     */
    fun refreshFollowList(requestSize:Int,releaseTime:String){
        _followChannel.value = Resource.extraOnly(ResourceStatus.REFRESHING)
        newsRepository.getFollowDataList(requestSize,releaseTime)
                .subscribe(object : HttpResult<FollowChannel>(this){
                    override fun onSuccess(value: FollowChannel) {
                        super.onSuccess(value)
                        // Example: a response with no items gives REFRESH_EMPTY, and three items
                        // give REFRESH_FINISH.
                        val status: ResourceStatus = if (value.feedList.isNullOrEmpty()){
                            ResourceStatus.REFRESH_EMPTY
                        }else{
                            ResourceStatus.REFRESH_FINISH
                        }
                        _followChannel.value = Resource.success(value,status)
                    }

                    override fun onError(apiException: ApiException) {
                        _followChannel.value = Resource.extraOnly(ResourceStatus.REFRESH_FAILED)
                    }
                })

    }

    /**
     * Passes the list to the repository only; nothing is published to any stream here.
     */
    fun cacheFollowChannel(dataList: FollowChannel){
        newsRepository.saveFollowListCache(dataList)
    }

    /**
     * Reports through likeResult, while likeArticle reports through likeArticleResult.
     */
    fun cancelLikeArticle(articleId:Long,type:Int,position: Int) {
        newsRepository.doCancelLikeArticle(articleId,type)
                .subscribe(object : HttpResult<String>(this){
                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        likeResult.value = Resource.success(position,true)
                    }

                    override fun onError(apiException: ApiException) {
                        likeResult.value = Resource.extraOnly(false)
                    }
                })
    }

    /**
     * Calls the same doLike endpoint as like, but with false, and reports through likeResult.
     */
    fun cancelLike(articleId: Long,newsId:Long,shareType:Int,position: Int) {
        newsRepository.doLike(articleId, false,shareType)
                .subscribe(object : HttpResult<String>(this){
                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        likeResult.value = Resource.success(position,true)
                    }

                    override fun onError(apiException: ApiException) {
                        likeResult.value = Resource.extraOnly(false)
                    }
                })
    }

    /**
     * Builds a new FollowChannel from at most the first 10 feed items of the current follow data.
     * With no data or a null list it returns an empty list. Example: 25 items give items 0–9 as a
     * subList view that shares the current list; 7 items give the list itself.
     */
    fun getTopFollowChannel(): FollowChannel {
        val recommendEmpty = FollowChannel(arrayListOf())
        _followChannel.value?.data?.apply {
            val list = feedList
            if (list != null){
                if (list.size > 10){
                    recommendEmpty.feedList = list.subList(0,10)
                }else{
                    recommendEmpty.feedList =  feedList
                }
            }
        }
        return recommendEmpty
    }

    /**
     * Publishes LOADING first. A cached list with items is then published as FINISH, but a null or
     * empty cache publishes nothing, so the stream keeps whatever it last held.
     */
    fun loadCachedFollowList(){
        _followChannel.value = Resource.extraOnly(ResourceStatus.LOADING)
        newsRepository.getFollowDataListCache()
                .subscribe(object : HttpResult<FollowChannel>(this){
                    override fun onSuccess(value: FollowChannel) {
                        super.onSuccess(value)
                        if (!value.feedList.isNullOrEmpty()){
                            _followChannel.value = Resource.success(value,ResourceStatus.FINISH)
                        }
                    }

                    override fun onError(apiException: ApiException) {
                        _followChannel.value = Resource.extraOnly(ResourceStatus.FAILED)
                    }
                })
    }

    /**
     * An empty list gives EMPTY and a non-empty list gives FINISH, both with the list attached; a
     * failure publishes only FAILED.
     */
    fun loadRecommendFriends(type:Int){
        _recommendFriends.value = Resource.extraOnly(ResourceStatus.LOADING)
        newsRepository.getRecommendFriend(type)
                .subscribe(object : HttpResult<List<RecommendFriendListEntity>>(this){
                    override fun onSuccess(value: List<RecommendFriendListEntity>) {
                        super.onSuccess(value)
                        val status: ResourceStatus = if (value.isEmpty()){
                            ResourceStatus.EMPTY
                        }else{
                            ResourceStatus.FINISH
                        }
                        _recommendFriends.value = Resource.success(value,status)
                    }

                    override fun onError(apiException: ApiException) {
                        _recommendFriends.value = Resource.extraOnly(ResourceStatus.FAILED)
                    }

                })
    }


    /**
     * Calls doLike with true and reports through likeArticleResult, the same stream likeArticle
     * uses.
     */
    fun like(articleId: Long,newsId:Long,shareType:Int,position: Int) {
        newsRepository.doLike(articleId, true,shareType)
                .subscribe(object : HttpResult<String>(this){
                    override fun onSuccess(value: String) {
                        super.onSuccess(value)
                        likeArticleResult.value = Resource.success(position,true)
                    }

                    override fun onError(apiException: ApiException) {
                        likeArticleResult.value = Resource.extraOnly(false)
                    }

                })
    }


    /**
     * isRelationShipChanging works as a per-friend lock, so a null friend or one whose request is
     * still running is ignored.
     */
    fun toggleFollow(friend: RecommendFriendListEntity?) {
        if (friend == null) return
        if (friend.isRelationShipChanging) {
            return
        }
        val type: Int
        val targetStatus: Int
        var originStatus = friend.relationship
        // each relationship state switches to its paired state
        when (friend.relationship) {
            0 -> {
                type = 1
                targetStatus = 1
            }
            1 -> {
                type = 0
                targetStatus = 0
            }
            2 -> {
                type = 1
                targetStatus = 3
            }
            3 -> {
                type = 0
                targetStatus = 2
            }
            else -> {
                type = 0
                targetStatus = originStatus
            }
        }
        // Setting the flag before the request makes a second call for the same friend return
        // early, and the LOADING value shows the pending state to observers.
        friend.isRelationShipChanging = true
        followActionState.value = Resource.success(friend, ResourceStatus.LOADING)
        relationshipRepository.follow(friend.memberId, type)
                .subscribe(object : HttpResult<String>(this) {
                    override fun onSuccess(s: String) {
                        super.onSuccess(s)
                        // relationship changes only after the server confirms, and the lock is
                        // released in the same step.
                        friend.relationship = targetStatus
                        friend.isRelationShipChanging = false
                        followActionState.setValue(Resource.success(friend, ResourceStatus.FINISH))
                    }

                    // For a non-API failure, the lock is released, the original relationship is
                    // restored and FAILED is published with the friend attached.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        friend.isRelationShipChanging = false
                        friend.relationship = originStatus
                        followActionState.setValue(Resource(friend, ResourceStatus.FAILED))
                    }

                    override fun onError(apiException: ApiException) {
                        // Known server codes are mapped to string resources through
                        // postMessageRes; any other code shows no message here.
                        when (apiException.code) {
                            4051009 -> postMessageRes(R.string.can_not_follow_myself)
                            4051010 -> postMessageRes(R.string.follow_again)
                            4051012 -> postMessageRes(R.string.follow_cancel_again)
                            4051013 -> postMessageRes(R.string.can_not_follow_with_ban)
                            4051014 -> postMessageRes(R.string.follow_ban_again)
                            else -> {
                            }
                        }
                    }
                })
    }
}
