package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctcomment.entity.Comment
import com.valvaza.news.mctmine.model.NotificationLikeBean
import com.valvaza.news.mvvm.common.data.network.api.NewsApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import com.valvaza.news.mvvm.module.news.entity.FollowChannel
import com.valvaza.news.mvvm.module.news.entity.PraiseDataEntity
import com.valvaza.news.mvvm.module.news.entity.RecommendDynamicListEntity
import com.valvaza.news.mvvm.module.news.entity.RecommendFriendListEntity
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 新闻仓库: likes, favorites, comments, the follow feed (with its cache) and recommendations.
 * Every call subscribes on io and delivers on the main thread.
 */
class NewsRepository(
    private val newsApiService: NewsApiService,
    private val cacheManager: CacheManager,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    fun checkCollection(newsId: String): Single<Boolean> = newsApiService.checkCollection(newsId).onSchedulers()

    fun addFavorite(newsId: String, type: String): Single<String> = newsApiService.addFavorite(newsId, type).onSchedulers()

    fun delFavorite(newsId: String, type: String): Single<String> = newsApiService.delFavorite(newsId, type).onSchedulers()

    fun getPraiseStatus(newsId: String): Single<PraiseDataEntity> = newsApiService.getPraiseDataStatus(newsId).onSchedulers()

    fun addPraise(targetId: String, targetType: String): Single<String> = newsApiService.addPraise(targetId, targetType).onSchedulers()

    fun cancelPraise(targetId: String, targetType: String): Single<String> = newsApiService.cancelPraise(targetId, targetType).onSchedulers()

    fun doLikeArticle(targetId: Long, targetType: Int): Single<String> = newsApiService.doLikeArticle(targetId, targetType).onSchedulers()

    fun doCancelLikeArticle(targetId: Long, targetType: Int): Single<String> =
        newsApiService.doCancelLikeArticle(targetId, targetType).onSchedulers()

    /** Likes (isLike true) or unlikes a post of the given source type. */
    fun doLike(id: Long, isLike: Boolean, sourceType: Int): Single<String> = newsApiService.doLike(id, isLike, sourceType).onSchedulers()

    /** The follow feed; action is 1 for the newest, 2 for the page before releaseTime (empty: none). */
    fun getFollowDataList(action: Int, releaseTime: String): Single<FollowChannel> =
        newsApiService.getFollowChannelData(action, releaseTime.ifEmpty { null }).onSchedulers()

    fun saveFollowListCache(followChannel: FollowChannel) {
        cacheManager.saveCacheToSP(FOLLOW_LIST_CACHE, followChannel, true)
    }

    /** The cached follow feed, or one with no items. */
    fun getFollowDataListCache(): Single<FollowChannel> = Single.fromCallable {
        cacheManager.getCacheFromSP<FollowChannel>(FOLLOW_LIST_CACHE, FollowChannel::class.java, null, true) ?: FollowChannel(null)
    }.onSchedulers()

    /** The first page of recommended friends; refresh tells the server a refresh from the given source. */
    fun getRecommendFriend(refresh: Int): Single<List<RecommendFriendListEntity>> =
        newsApiService.getRecommendFriend(1, refresh).onSchedulers()

    /** Dynamics recommended with the dynamic, after the last one shown (relevantId). */
    fun getRecommendDynamic(dynamicId: Long, relevantId: Long): Single<List<RecommendDynamicListEntity>> =
        newsApiService.getRecommendDynamic(dynamicId, relevantId).onSchedulers()

    /** A page of replies to the comment (targetId) under the news, oldest first. */
    fun getReplyList(targetId: Long, targetType: Int, newsId: Long, pageIndex: Int): Single<Comment> =
        newsApiService.getReplyList(targetId, targetType, newsId, pageIndex, 0).onSchedulers()

    fun getReviewForNewsType(id: Long, newsType: Int): Single<NotificationLikeBean> = newsApiService.getReview(id, newsType).onSchedulers()

    fun getReview(id: Long): Single<NotificationLikeBean> = newsApiService.getReview(id).onSchedulers()

    companion object {
        private const val FOLLOW_LIST_CACHE = "follow_channel_list_cache"
    }
}
