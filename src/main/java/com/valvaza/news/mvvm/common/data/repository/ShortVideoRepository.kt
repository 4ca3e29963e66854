/*
 * The repository for the short video screens. It covers the feed, recommendations, detail,
 * history, favorites, search and per-user lists, plus praise, dislike, play, block and delete.
 * Each of these is a Single from ShortVideoApiService, subscribed on io and observed on the main
 * thread. It also holds tempListCache only in memory, for as long as the repository instance
 * lives. Two guide flags are stored through CacheManager's getSp(): a boolean for the swipe-up
 * guide and a stored time for the double-tap guide.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.FavoriteShortVideo
import com.valvaza.news.mvvm.common.data.model.HistoryShortVideo
import com.valvaza.news.mvvm.common.data.model.SearchShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.api.ShortVideoApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 短视频仓库: the lists, the user's actions on a video, and the list a detail pager pages through
 * (tempListCache). Every call subscribes on io and delivers on the main thread.
 */
class ShortVideoRepository(
    private val shortVideoApiService: ShortVideoApiService,
    private val cacheManager: CacheManager,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    /** The list the detail pager was opened from. */
    var tempListCache: List<ShortVideo>? = null
        /**
         * Only setTempListCache and this class can write the list; readers see the last list set,
         * or null.
         */
        private set

    fun setTempListCache(list: List<ShortVideo>?) {
        // The list is kept by reference, not copied, so later changes to a mutable list passed in
        // show up here.
        tempListCache = list
    }

    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    /**
     * isCache is sent to the server as given.
     */
    fun shortVideoList(isCache: Boolean): Single<List<ShortVideo>> = shortVideoApiService.shortVideoList(isCache).onSchedulers()

    fun recommendationList(): Single<List<ShortVideo>> = shortVideoApiService.recommendationList().onSchedulers()

    fun getShortVideoDetailWithId(id: Long): Single<ShortVideo> = shortVideoApiService.getVideoDetail(id).onSchedulers()

    /**
     * The history list and the favorites list are paged by the Long passed in, not by a page
     * index.
     */
    fun shortHistoryVideoList(lastReleaseTime: Long): Single<List<HistoryShortVideo>> =
        shortVideoApiService.historyList(lastReleaseTime).onSchedulers()

    fun shortCollectVideoList(lastRequestTime: Long): Single<List<FavoriteShortVideo>> =
        shortVideoApiService.collectList(lastRequestTime).onSchedulers()

    /**
     * Ids are joined with commas, so [3, 7, 9] is sent as "3,7,9", and an empty array sends "".
     */
    fun deleteHistoryVideo(ids: LongArray): Single<String> = shortVideoApiService.deleteHistory(ids.joinToString(",")).onSchedulers()

    /**
     * The ids are joined with commas in the same way as deleteHistoryVideo.
     */
    fun deleteCollectVideo(ids: LongArray): Single<String> = shortVideoApiService.deleteCollect(ids.joinToString(",")).onSchedulers()

    /**
     * The search is paged by offset and limit instead of page and pageSize.
     */
    fun getVideoListBySearchKey(keyword: String, offset: Int, limit: Int): Single<SearchShortVideo> =
        shortVideoApiService.search(keyword, offset, limit).onSchedulers()

    fun praise(newsId: Long): Single<String> = shortVideoApiService.praise(newsId).onSchedulers()

    fun cancelPraise(newsId: Long): Single<String> = shortVideoApiService.cancelPraise(newsId).onSchedulers()

    fun dislikeShortVideo(newsId: Long): Single<String> = shortVideoApiService.dislike(newsId).onSchedulers()

    fun playShortVideo(newsId: Long): Single<String> = shortVideoApiService.play(newsId).onSchedulers()

    fun blockAuthor(memberId: Long): Single<String> = shortVideoApiService.blockAuthor(memberId).onSchedulers()

    /**
     * lastTime is a String here, while the history and favorites lists take a Long.
     */
    fun myVideoList(lastTime: String): Single<List<ShortVideo>> = shortVideoApiService.myVideoList(lastTime).onSchedulers()

    fun memberVideoList(memberId: String, lastTime: String): Single<List<ShortVideo>> =
        shortVideoApiService.memberVideoList(memberId, lastTime).onSchedulers()

    fun deleteVideo(newsId: Long): Single<String> = shortVideoApiService.deleteVideo(newsId).onSchedulers()

    /** Whether the swipe-up guide has been shown. */
    val isHasShowSmoothGuide: Boolean
        get() = cacheManager.getSp().getBoolean(SMOOTH_GUIDE, false, true)

    fun updateHasSmoothGuideVisible(shown: Boolean) {
        // The flag is written with the same key and trailing flag that isHasShowSmoothGuide reads
        // with.
        cacheManager.getSp().putBoolean(SMOOTH_GUIDE, shown, true)
    }

    /**
     * The double-tap guide is due until it has been shown (the time is stored) or the user has
     * double-tapped on his own (reset: -1).
     */
    val isShowDoubleClickGuide: Boolean
        get() = cacheManager.getSp().getLong(DOUBLE_CLICK_GUIDE_TIME, 0L, true) == 0L

    /**
     * Any non-zero time, such as a timestamp or -1, makes isShowDoubleClickGuide false; writing 0
     * makes the guide due again.
     */
    fun updateDoubleClickGuideShowTime(time: Long) {
        cacheManager.getSp().putLong(DOUBLE_CLICK_GUIDE_TIME, time, true)
    }

    companion object {
        /**
         * These keys name entries in the preference store, so renaming one loses the state already
         * saved for existing users.
         */
        private const val SMOOTH_GUIDE = "short_video_smooth_guide_shown"
        private const val DOUBLE_CLICK_GUIDE_TIME = "short_video_double_click_guide_time"
    }
}
