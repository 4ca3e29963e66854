/*
 * Drives the short video detail pager. restoreState copies the launch extras into private fields.
 * loadInitialData then picks the first list from them in a fixed order and posts it through
 * showFirst, which also sets the item to scroll to. Later pages come from the search, own-video
 * and member-video loaders. Their results all go through postPage, so each page ends with FINISH,
 * FINISH_MORE, EMPTY or NO_MORE, or with a failure status.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle
import app.state.Resource
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.google.gson.reflect.TypeToken
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctutils.JsonUtils
import com.valvaza.news.mvvm.common.data.model.SearchShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository
import io.reactivex.Single

/**
 * 他人/我的短视频详情: what the page opens on comes from its intent (from_page tells the list it came
 * from: 4097 search results, 4100 topic, 4101 a user's videos):
 * short_video_object (one video as JSON), short_video_list + short_video_list_position, the cached
 * list + short_video_position (4097), or news_id.
 */
class ShortVideoDetailViewModel(
    private val repository: ShortVideoRepository,
    reportRepository: ReportRepository,
    relationshipRepository: RelationshipRepository
) : RecommendViewModel(repository, reportRepository, relationshipRepository) {

    /**
     * The list the page was opened from, read from from_page; 0 when absent.
     */
    var dataSource = 0
        private set
    private var newsId = -1L
    private var videoJson: String? = null
    private var listJson: String? = null
    private var listPosition = 0
    /**
     * Search paging state, read from search_page_index and search_keyword. The page starts at 1,
     * and lastId holds the keyword extra.
     */
    private var page = 1
    private var lastId = ""

    /** The item to scroll to and play once the first list is shown. */
    var aimPosition = 0
        private set
    var needScrollToAim = false
        private set
    /** A single video: no further pages. */
    var isNoCount = false
        private set
    /** Open the comments of the first video once shown. */
    var isSendDialog = false
        private set

    fun getPage(): Int = page

    fun getLastId(): String = lastId

    override fun restoreState(source: Bundle?) {
        super.restoreState(source)
        // With no bundle every field keeps its default, so loadInitialData posts nothing.
        source ?: return
        dataSource = source.getInt("from_page", 0)
        newsId = source.getLong("news_id", -1L)
        isNoCount = source.getBoolean("is_single_video", false)
        videoJson = source.getString("short_video_object")
        listJson = source.getString("short_video_list")
        listPosition = source.getInt("short_video_list_position", 0)
        isSendDialog = source.getBoolean("show_comment", false)
        page = source.getInt("search_page_index", 1)
        lastId = source.getString("search_keyword") ?: ""
    }

    /** The first list comes from loadInitialData, not from the recommend cache. */
    override fun loadCachedPage() {
    }

    /**
     * The cases are tried in order and only the first that applies runs. A non-empty
     * short_video_object wins even when short_video_list is also present; if no case applies,
     * nothing is posted.
     */
    fun loadInitialData() {
        val json = videoJson
        val list = listJson
        val cached = repository.tempListCache
        when {
            // Unparsable JSON posts nothing and does not fall through to the list, cache or
            // news_id cases.
            !json.isNullOrEmpty() -> JsonUtils.fromJson(json, ShortVideo::class.java)?.let { showFirst(listOf(it), 0) }
            !list.isNullOrEmpty() -> {
                // An unparsable list is shown as an empty FINISH list.
                val videos: List<ShortVideo>? = JsonUtils.fromJson(list, object : TypeToken<List<ShortVideo>>() {}.type)
                showFirst(videos ?: emptyList(), listPosition)
            }
            dataSource == 4097 && cached != null -> showFirst(cached, position)
            newsId > 0L -> {
                // Only this network case posts LOADING first; the other cases post FINISH at once.
                videoLiveData.value = Resource.extraOnly(LOADING)
                repository.getShortVideoDetailWithId(newsId).subscribe(object : HttpResult<ShortVideo>(this) {
                    override fun onError(apiException: ApiException) {
                        videoLiveData.value = Resource.extraOnly(FAILED)
                    }

                    override fun onSuccess(value: ShortVideo) {
                        super.onSuccess(value)
                        showFirst(listOf(value), 0)
                    }
                })
            }
        }
    }

    private fun showFirst(videos: List<ShortVideo>, position: Int) {
        // Clamps the aim into the list: 7 with 5 videos gives 4, and -2 gives 0. An empty list
        // gives 0 because the upper bound is raised from -1 to 0. A scroll is needed only past the
        // first item.
        aimPosition = position.coerceIn(0, (videos.size - 1).coerceAtLeast(0))
        needScrollToAim = aimPosition > 0
        videoLiveData.value = Resource.success(videos, FINISH)
    }

    /** Search results (4097): the next page of keyword's videos. */
    fun loadUserVideos(keyword: String, size: Int, page: Int, loadMore: Boolean) {
        videoLiveData.value = Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
        repository.getVideoListBySearchKey(keyword, page, size).subscribe(object : HttpResult<SearchShortVideo>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.value = Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
            }

            override fun onSuccess(value: SearchShortVideo) {
                super.onSuccess(value)
                // Each search item becomes a ShortVideo. Fields that search results do not carry
                // are filled with empty strings, 0 or false, and each item is marked
                // ChannelListBean.CHECKING_SUCCESS. A null data_list becomes an empty page.
                val videos = value.data_list.orEmpty().map { x ->
                    ShortVideo(
                        x.author, "", "", x.duration, "", x.head_img_url,
                        0, x.is_certification, x.member_id, x.member_name, x.news_id,
                        x.news_type, x.play_count, x.is_praise, x.up_count, x.release_timeStamp,
                        x.review_count, x.share_link, x.summary, x.tags, x.thumbs,
                        x.title, "", x.video_url, x.author_id,
                        x.relationship, x.is_praise, false, x.shareCount, ChannelListBean.CHECKING_SUCCESS,
                        x.topicList, x.isOriginal, x.relationSubjects
                    )
                }
                postPage(videos, loadMore)
            }
        })
    }

    /** The signed-in user's own videos after lastTime. */
    fun loadMyVideos(memberId: String, lastTime: String, loadMore: Boolean) {
        loadPage(repository.myVideoList(lastTime), loadMore)
    }

    fun loadMemberVideos(memberId: String, lastTime: String, loadMore: Boolean) {
        loadPage(repository.memberVideoList(memberId, lastTime), loadMore)
    }

    /**
     * Follows the same status flow as the search loader: a loading status, then either a failure
     * or postPage.
     */
    private fun loadPage(request: Single<List<ShortVideo>>, loadMore: Boolean) {
        videoLiveData.value = Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
        request.subscribe(object : HttpResult<List<ShortVideo>>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.value = Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
            }

            override fun onSuccess(value: List<ShortVideo>) {
                super.onSuccess(value)
                postPage(value, loadMore)
            }
        })
    }

    /**
     * For example, a load more that returns no videos posts NO_MORE, and a first load with videos
     * posts FINISH.
     */
    private fun postPage(videos: List<ShortVideo>, loadMore: Boolean) {
        videoLiveData.value = Resource.success(videos, when {
            videos.isEmpty() -> if (loadMore) NO_MORE else EMPTY
            else -> if (loadMore) FINISH_MORE else FINISH
        })
    }
}
