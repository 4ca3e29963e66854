/*
 * Serves several screens from one model. The tab's menu and banner requests fill lifeMenu and
 * lifeBanner. Every feed load goes to the single topicListResult, whether it is a first page, a
 * later page, a refresh or an offline load, and only its ResourceStatus tells them apart.
 * loadedTopics mirrors the feed's content since the last first page, refresh or offline load, and
 * a caller can hand it to saveTopicCache. restoreState fills topicType, fromPage and topicId from
 * the list's bundle, so it must run before loading for a topic screen's filter to apply. The
 * repositories come lazily from Koin on first use.
 */
package com.valvaza.news.mvvm.module.hottopics.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.LifeRepository
import com.valvaza.news.mvvm.common.data.repository.NewsRepository
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.TopicsRepository
import com.valvaza.news.mvvm.module.hottopics.entity.TopicListEntity
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The hot-topics tab and its topic lists. The tab (HotTopicsFragment) loads the life menu and banners; each list
 * (TopicListFragment, arguments topic_list_type and topic_page_type) loads its feed page by page (type 3: the city
 * feed), keeps what it loaded for the cache, and praises and follows posts. Results of a row carry the row's index as
 * data and the success as extra.
 */
class TopicListViewModel : BaseViewModel(), KoinComponent {

    private val topicsRepository: TopicsRepository by inject()
    private val lifeRepository: LifeRepository by inject()
    private val newsRepository: NewsRepository by inject()
    private val relationshipRepository: RelationshipRepository by inject()

    /** 1 hot, 2 latest, 3 city. */
    var topicType: Int = 1
        private set

    /** The page that shows the list (4: the hot-topics tab). */
    var fromPage: Int = 0
        private set

    /** The topic whose posts the list keeps (TopicDetailListActivity); 0 keeps every post. */
    private var topicId: Long = 0

    /** Every post loaded since the last first page, in order. */
    val loadedTopics: MutableList<TopicListEntity> = mutableListOf()

    private val _topicListResult = MutableLiveData<Resource<List<TopicListEntity>, ResourceStatus>>()
    val topicListResult: LiveData<Resource<List<TopicListEntity>, ResourceStatus>> get() = _topicListResult

    private val _hotTopics = MutableLiveData<List<Topic>>()
    val hotTopics: LiveData<List<Topic>> get() = _hotTopics

    private val _praiseResult = MutableLiveData<Resource<Int, Boolean>>()
    val praiseResult: LiveData<Resource<Int, Boolean>> get() = _praiseResult
    private val _cancelPraiseResult = MutableLiveData<Resource<Int, Boolean>>()
    val cancelPraiseResult: LiveData<Resource<Int, Boolean>> get() = _cancelPraiseResult
    val collectResult: LiveData<Resource<Int, Boolean>> = MutableLiveData()
    val cancelCollectResult: LiveData<Resource<Int, Boolean>> = MutableLiveData()
    val dislikeResult: LiveData<Resource<Int, Boolean>> = MutableLiveData()
    val deleteResult: LiveData<Resource<Int, Boolean>> = MutableLiveData()

    private val _followResult = MutableLiveData<Resource<TopicListEntity, ResourceStatus>>()
    val followResult: LiveData<Resource<TopicListEntity, ResourceStatus>> get() = _followResult

    private val lifeMenu = MutableLiveData<Resource<List<LifeBannerEntity>, ResourceStatus>>()
    private val lifeBanner = MutableLiveData<Resource<List<LifeBannerEntity>, ResourceStatus>>()

    fun lifeMenuLiveData(): LiveData<Resource<List<LifeBannerEntity>, ResourceStatus>> = lifeMenu

    fun lifeBannerLiveData(): LiveData<Resource<List<LifeBannerEntity>, ResourceStatus>> = lifeBanner

    /**
     * A null bundle keeps all three values. A bundle without topic_id resets topicId to 0, while
     * the other two keep their current values when their keys are missing.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        topicType = savedInstanceState.getInt("topic_list_type", topicType)
        fromPage = savedInstanceState.getInt("topic_page_type", fromPage)
        topicId = savedInstanceState.getLong("topic_id", 0)
    }

    /** The tab's menu (the life entrances, as menu items) and banners. */
    fun requestData() {
        // The menu and banner requests are independent, so the menu can fail while the banners
        // arrive; each failure carries no data, only FAILED.
        lifeRepository.entranceList().subscribe(object : HttpResult<List<EntranceCard>>(this) {
            override fun onSuccess(value: List<EntranceCard>) {
                super.onSuccess(value)
                // Flattens the entrances of all cards in card order, and a card with a null list
                // adds none: cards with 3 and 2 entrances give 5 items. Null titles and links
                // become empty strings and null numbers become 0, while thumb may stay null.
                val items = value.flatMap { it.entrance.orEmpty() }.map { entrance ->
                    LifeBannerEntity().apply {
                        title = entrance.title ?: ""
                        url = entrance.link ?: ""
                        thumb = entrance.icon
                        nativeRedirect = entrance.nativeRedirect
                        pageType = entrance.pageType ?: 0
                        type = entrance.type ?: 0
                        newsType = entrance.newsType ?: 0
                        newsId = entrance.newsId ?: 0
                    }
                }
                lifeMenu.value = Resource.success(items, ResourceStatus.FINISH)
            }

            override fun onError(apiException: ApiException) {
                lifeMenu.value = Resource.extraOnly(ResourceStatus.FAILED)
            }
        })
        lifeRepository.banner().subscribe(object : HttpResult<List<LifeBannerEntity>>(this) {
            override fun onSuccess(value: List<LifeBannerEntity>) {
                super.onSuccess(value)
                lifeBanner.value = Resource.success(value, ResourceStatus.FINISH)
            }

            override fun onError(apiException: ApiException) {
                lifeBanner.value = Resource.extraOnly(ResourceStatus.FAILED)
            }
        })
    }

    /**
     * An empty newsId asks for the first page (LOADING, then FINISH, EMPTY or FAILED); else the page after the post
     * of that release time and heat value (FINISH_MORE, NO_MORE or FAILED_MORE). forceLoad shows the loading state
     * over rows already shown.
     */
    fun loadTopics(newsId: String, type: Int, forceLoad: Boolean, showHeatValue: String = "", pageIndex: Int = 0) {
        val first = newsId.isEmpty()
        // LOADING is set only for a first page that is forced or has nothing loaded yet. A later
        // page, or a quiet reload over shown rows, keeps the rows visible with no loading state.
        if (first && (forceLoad || loadedTopics.isEmpty())) {
            _topicListResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        }
        // Type 3 goes to the city endpoint with the same cursor arguments; every other type goes
        // to the common one.
        val source = if (type == 3) topicsRepository.cityTopicList(newsId, type, showHeatValue, pageIndex)
        else topicsRepository.topicList(newsId, type, showHeatValue, pageIndex)
        // The topic filter runs before the empty checks, so a page whose posts all lack the topic
        // reads as EMPTY or NO_MORE.
        source.map { ofTopic(it) }.subscribe(object : HttpResult<List<TopicListEntity>>(this) {
            override fun onSuccess(value: List<TopicListEntity>) {
                super.onSuccess(value)
                if (first) {
                    // A first page replaces what was loaded; an empty later page leaves
                    // loadedTopics as it is.
                    loadedTopics.clear()
                    loadedTopics.addAll(value)
                    _topicListResult.value = if (value.isEmpty()) Resource.extraOnly(ResourceStatus.EMPTY)
                    else Resource.success(value, ResourceStatus.FINISH)
                } else if (value.isEmpty()) {
                    _topicListResult.value = Resource.extraOnly(ResourceStatus.NO_MORE)
                } else {
                    loadedTopics.addAll(value)
                    _topicListResult.value = Resource.success(value, ResourceStatus.FINISH_MORE)
                }
            }

            override fun onError(apiException: ApiException) {
                // A failure leaves loadedTopics unchanged.
                _topicListResult.value = Resource.extraOnly(if (first) ResourceStatus.FAILED else ResourceStatus.FAILED_MORE)
            }
        })
    }

    /**
     * With topicId 7, posts tagged [7], [] and [3, 7] keep the first and the third; topicId 0
     * returns the page untouched.
     */
    private fun ofTopic(posts: List<TopicListEntity>): List<TopicListEntity> =
        if (topicId == 0L) posts else posts.filter { post -> post.topicList.orEmpty().any { it.id == topicId } }

    /**
     * Same as loadTopics, with every argument given explicitly.
     */
    fun loadCityTopics(newsId: String, type: Int, forceLoad: Boolean, showHeatValue: String, pageIndex: Int) =
        loadTopics(newsId, type, forceLoad, showHeatValue, pageIndex)

    /** The first page again: REFRESH_FINISH, REFRESH_EMPTY or REFRESH_FAILED. */
    fun refreshTopics(type: Int) {
        // Always loads from the start, with an empty cursor and page 0, and without a LOADING
        // state; an empty answer still clears loadedTopics.
        val source = if (type == 3) topicsRepository.cityTopicList("", type, "", 0)
        else topicsRepository.topicList("", type, "", 0)
        source.map { ofTopic(it) }.subscribe(object : HttpResult<List<TopicListEntity>>(this) {
            override fun onSuccess(value: List<TopicListEntity>) {
                super.onSuccess(value)
                loadedTopics.clear()
                loadedTopics.addAll(value)
                _topicListResult.value = if (value.isEmpty()) Resource.extraOnly(ResourceStatus.REFRESH_EMPTY)
                else Resource.success(value, ResourceStatus.REFRESH_FINISH)
            }

            override fun onError(apiException: ApiException) {
                _topicListResult.value = Resource.extraOnly(ResourceStatus.REFRESH_FAILED)
            }
        })
    }

    /** Offline: the feed last saved for the type, or the retry state if none. */
    fun loadLocalTopics(type: Int) {
        topicsRepository.topicCache(type).subscribe(object : HttpResult<List<TopicListEntity>>(this) {
            override fun onSuccess(value: List<TopicListEntity>) {
                super.onSuccess(value)
                loadedTopics.clear()
                loadedTopics.addAll(value)
                // An empty cache gives FAILED, the same state as a read error, and replaces
                // loadedTopics even then.
                _topicListResult.value = if (value.isEmpty()) Resource.extraOnly(ResourceStatus.FAILED)
                else Resource.success(value, ResourceStatus.FINISH)
            }

            override fun onError(apiException: ApiException) {
                _topicListResult.value = Resource.extraOnly(ResourceStatus.FAILED)
            }
        })
    }

    /** Keeps the feed of the type for offline use; a single topic's posts are not kept. */
    fun saveTopicCache(type: Int, topics: List<TopicListEntity>) {
        // Skipping when topicId is set keeps a filtered topic list from overwriting the cache of
        // its whole type.
        if (topicId != 0L) return
        // toList passes a new list of the same posts, so later clears or adds on the caller's
        // list, such as loadedTopics, don't change it.
        topicsRepository.saveTopicCache(type, topics.toList())
    }

    fun loadHotTopics() {
        // Passes HOT_TOPIC_COUNT to the request. A failure posts an empty list, so observers can't
        // tell it from having no hot topics.
        topicsRepository.hotTopics(HOT_TOPIC_COUNT).subscribe(object : HttpResult<List<Topic>>(this) {
            override fun onSuccess(value: List<Topic>) {
                super.onSuccess(value)
                _hotTopics.value = value
            }

            override fun onError(apiException: ApiException) {
                _hotTopics.value = emptyList()
            }
        })
    }

    /**
     * Both outcomes come back as Resource.success with the row position as data, and only the
     * Boolean extra tells success (true) from failure (false). cancelPraise works the same way.
     */
    fun praise(newsId: Long, newsType: Int, position: Int) {
        newsRepository.doLikeArticle(newsId, newsType).subscribe(object : HttpResult<String>(this) {
            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _praiseResult.value = Resource.success(position, true)
            }

            override fun onError(apiException: ApiException) {
                _praiseResult.value = Resource.success(position, false)
            }
        })
    }

    fun cancelPraise(newsId: Long, newsType: Int, position: Int) {
        newsRepository.doCancelLikeArticle(newsId, newsType).subscribe(object : HttpResult<String>(this) {
            override fun onSuccess(value: String) {
                super.onSuccess(value)
                _cancelPraiseResult.value = Resource.success(position, true)
            }

            override fun onError(apiException: ApiException) {
                _cancelPraiseResult.value = Resource.success(position, false)
            }
        })
    }

    /**
     * Follows the post's author (relationship 0 -> 1, 2 -> 3: followed by them too) or unfollows (1 -> 0, 3 -> 2).
     * The row is marked changing until the answer; FINISH carries the new relationship, FAILED the old one.
     */
    fun follow(item: TopicListEntity) {
        // If a request for this post is still pending, the call returns at once, so a repeated tap
        // sends nothing.
        if (item.isRelationShipChanging) return
        val old = item.relationship
        // Unfollow covers 1 and 3; a value outside 0 to 3 is kept as the target but still sends 0.
        val follow = old == 0 || old == 2
        val target = when (old) {
            0 -> 1
            2 -> 3
            1 -> 0
            3 -> 2
            else -> old
        }
        // The changing mark and LOADING go out before the request. The observer gets this same
        // item object each time, so it sees the flag set.
        item.isRelationShipChanging = true
        _followResult.value = Resource.success(item, ResourceStatus.LOADING)
        // For example, relationship 2 sends 1 for author_id, and on success the item becomes 3.
        relationshipRepository.follow(item.author_id, if (follow) 1 else 0).subscribe(object : HttpResult<String>(this) {
            override fun onSuccess(value: String) {
                super.onSuccess(value)
                item.isRelationShipChanging = false
                item.relationship = target
                _followResult.value = Resource.success(item, ResourceStatus.FINISH)
            }

            override fun onError(apiException: ApiException) {
                // On failure the relationship keeps its old value; only the changing mark is
                // cleared, so the next tap can try again.
                item.isRelationShipChanging = false
                _followResult.value = Resource.success(item, ResourceStatus.FAILED)
            }
        })
    }

    companion object {
        /**
         * Passed as it stands to hotTopics by loadHotTopics.
         */
        private const val HOT_TOPIC_COUNT = 10
    }
}
