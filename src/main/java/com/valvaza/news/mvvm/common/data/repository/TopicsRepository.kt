/*
 * The repository for topic feeds: the type feed and the city feed (both paged by showHeatValue and
 * pageIndex), the hot topics, and one cached list per type stored through CacheManager. The
 * network calls and the cache read are subscribed on io and observed on the main thread.
 * saveTopicCache writes on the caller's thread.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.data.network.api.TopicsApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import com.valvaza.news.mvvm.module.hottopics.entity.TopicListEntity
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 话题仓库: the topic feeds page by page, the hot topics, and the last loaded feed of each type kept
 * in the cache.
 */
class TopicsRepository(
    private val topicsApiService: TopicsApiService,
    private val cacheManager: CacheManager,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    /**
     * Arguments are passed through unchanged; an empty showHeatValue asks for the first page.
     */
    fun topicList(newsId: String, type: Int, showHeatValue: String, pageIndex: Int): Single<List<TopicListEntity>> =
        topicsApiService.topicList(newsId, type, showHeatValue, pageIndex).onSchedulers()

    fun cityTopicList(newsId: String, type: Int, showHeatValue: String, pageIndex: Int): Single<List<TopicListEntity>> =
        topicsApiService.cityTopicList(newsId, type, showHeatValue, pageIndex).onSchedulers()

    fun hotTopics(count: Int): Single<List<Topic>> = topicsApiService.hotTopics(count).onSchedulers()

    fun saveTopicCache(type: Int, topics: List<TopicListEntity>?) {
        // The key is CACHE plus the type, so type 3 is stored under topic_list_cache_3. Each type
        // keeps its own last feed, and saving one replaces only that type's feed.
        cacheManager.saveCacheToSP(CACHE + type, topics, true)
    }

    /** The cached feed of the type; empty if none. */
    fun topicCache(type: Int): Single<List<TopicListEntity>> = Single.fromCallable {
        // Passing List::class.java with TopicListEntity as the element class lets the cache
        // rebuild the generic list. A missing entry becomes an empty list, because an RxJava 2
        // callable may not return null.
        cacheManager.getCacheFromSP<List<TopicListEntity>>(CACHE + type, List::class.java, TopicListEntity::class.java, true) ?: emptyList()
    }.onSchedulers()

    companion object {
        // This is the key prefix; the type number is appended to it for each feed.
        private const val CACHE = "topic_list_cache_"
    }
}
