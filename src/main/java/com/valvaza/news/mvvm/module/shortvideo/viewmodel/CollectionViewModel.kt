/*
 * Adds paged watch-history and favorite lists, and deletion of either, on top of the
 * recommendation view model. Each load posts a loading status to its own LiveData. It then hands
 * the repository request to a nested callback, which turns the reply into a Resource whose status
 * depends on whether the list is empty and whether it was a load-more. The view model itself is
 * passed as the DisposableRegistry for every subscription. Both kinds of delete report through the
 * single deleteResult, and loadCachedPage is overridden to publish the whole rest of the cached
 * list at once.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import androidx.lifecycle.MutableLiveData
import app.core.rx.DisposableRegistry
import app.state.Resource
import app.state.ResourceStatus
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.FavoriteShortVideo
import com.valvaza.news.mvvm.common.data.model.HistoryShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository

/**
 * Favorites, history and deletions report through their own LiveData, apart from videoLiveData.
 */
class CollectionViewModel(
    private val shortVideoRepository: ShortVideoRepository,
    reportRepository: ReportRepository,
    relationshipRepository: RelationshipRepository
) : RecommendViewModel(shortVideoRepository, reportRepository, relationshipRepository) {

    val favoriteResult = MutableLiveData<Resource<List<FavoriteShortVideo>, ResourceStatus>>()
    val historyResult = MutableLiveData<Resource<List<HistoryShortVideo>, ResourceStatus>>()
    var deleteResult = MutableLiveData<Boolean>()

    /**
     * The loading status is posted before the null check, so with a null lastRequestTime it still
     * goes out although no request is made; a non-null cursor is passed to the repository
     * unchanged.
     */
    fun loadHistory(loadMore: Boolean, lastRequestTime: Long?) {
        historyResult.value =
            Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
        lastRequestTime?.let {
            shortVideoRepository.shortHistoryVideoList(it)
                .subscribe(HistoryListCallback(this, this, lastRequestTime, loadMore))
        }
    }

    /**
     * Unlike loadHistory, a null lastRequestTime here does nothing at all, not even a loading
     * status.
     */
    fun loadFavorites(loadMore: Boolean, lastRequestTime: Long?) {
        lastRequestTime?.let {
            favoriteResult.value = Resource.extraOnly(if (loadMore) LOADING_MORE else LOADING)
            shortVideoRepository.shortCollectVideoList(it)
                .subscribe(FavoriteListCallback(this, this, loadMore, lastRequestTime))
        }
    }

    /**
     * Emits everything from the cached position to the end as one FINISH page, and a negative
     * position counts as 0. Example: size 10 and position 3 give items 3 to 9, seven in all.
     */
    override fun loadCachedPage() {
        shortVideoRepository.tempListCache?.run {
            val start = if (position > 0) position else 0
            videoLiveData.setValue(
                Resource.success(
                    subList(start, size),
                    FINISH
                )
            )
        }
    }

    /**
     * Code here posts true to deleteResult on success and false on an API error, so observers get
     * a signal when a delete fails.
     */
    fun deleteHistory(ids: LongArray) {
        shortVideoRepository.deleteHistoryVideo(ids).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                deleteResult.value = false
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                deleteResult.value = true
            }
        })
    }

    /**
     * Writes the same deleteResult as deleteHistory, true on success and false on an API error, so
     * an observer cannot tell which kind of delete produced the value.
     */
    fun deleteFavorites(ids: LongArray) {
        shortVideoRepository.deleteCollectVideo(ids).subscribe(object : HttpResult<String>(this) {
            override fun onError(apiException: ApiException) {
                deleteResult.value = false
            }

            override fun onSuccess(value: String) {
                super.onSuccess(value)
                deleteResult.value = true
            }
        })
    }

    /**
     * The constructor takes loadMore before cursor, the reverse of HistoryListCallback, so
     * positional calls must match each class.
     */
    class FavoriteListCallback(
        registry: DisposableRegistry,
        private val viewModel: CollectionViewModel, private val loadMore: Boolean,
        cursor: Long
    ) : HttpResult<List<FavoriteShortVideo>>(registry) {
        override fun onError(apiException: ApiException) {
            viewModel.favoriteResult.value = Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
        }

        /**
         * Empty with load-more gives NO_MORE, an empty first page gives EMPTY, non-empty load-more
         * gives FINISH_MORE and otherwise FINISH. super.onSuccess runs before the LiveData is set.
         */
        override fun onSuccess(value: List<FavoriteShortVideo>) {
            super.onSuccess(value)
            viewModel.favoriteResult.value = Resource.success(
                value, if (value.isEmpty()) {
                    if (loadMore) NO_MORE else EMPTY
                } else {
                    if (loadMore) FINISH_MORE else FINISH
                }
            )
        }
    }

    /**
     * Follows the same status rules as FavoriteListCallback but posts to historyResult.
     */
    class HistoryListCallback(
        registry: DisposableRegistry,
        private val viewModel: CollectionViewModel, cursor: Long,
        private val loadMore: Boolean
    ) : HttpResult<List<HistoryShortVideo>>(registry) {
        override fun onError(apiException: ApiException) {
            viewModel.historyResult.value = Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED)
        }

        override fun onSuccess(value: List<HistoryShortVideo>) {
            super.onSuccess(value)
            viewModel.historyResult.value = Resource.success(
                value, if (value.isEmpty()) {
                    if (loadMore) NO_MORE else EMPTY
                } else {
                    if (loadMore) FINISH_MORE else FINISH
                }
            )
        }
    }
}
