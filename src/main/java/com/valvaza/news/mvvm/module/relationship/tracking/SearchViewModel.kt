/*
 * Runs the user search screen: with a keyword it pages through search results, and with an empty
 * keyword on the main page it loads recommended users instead, publishing both through one
 * LiveData. Recommendation results are also posted on the event bus under you_want_user_load.
 * deliverResult and flushPendingResult let results from outside be emitted at once in recommend
 * mode, or held until flushed otherwise.
 */
package com.valvaza.news.mvvm.module.relationship.tracking

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.FollowRelation
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceStatus

class SearchViewModel(private val repository: RelationshipRepository) : RelationshipViewModel(repository) {
    private val listResult = MutableLiveData<Resource<List<FollowRelation>, ResourceStatus>>()
    private var pendingResult: Resource<List<FollowRelation>, ResourceStatus>? = null
    /**
     * Any empty-keyword search sets this, and nothing in this class sets it back to false, so
     * later deliverResult calls emit immediately.
     */
    private var isRecommendMode = false
    private var isMainPage = false
    private var keyword: String = ""
    private var loadedCount = 0
    private var searchPage = 1
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("search_keyword") ?: ""
            isMainPage = savedInstanceState.getBoolean("main_page", false)
        }
    }

    fun search(loadMore: Boolean): LiveData<Resource<List<FollowRelation>, ResourceStatus>> {
        // A fresh search resets search paging and emits LOADING before any request; a load-more
        // emits nothing until its response arrives.
        if (!loadMore) {
            searchPage = 1
            listResult.setValue(Resource.extraOnly(ResourceStatus.LOADING))
        }
        // With an empty keyword and isMainPage false, no request is made, so a fresh call leaves
        // LOADING as the last value.
        if (keyword.length == 0) {
            isRecommendMode = true
            if (isMainPage) {
                // The shared page wraps back to 1 after 20, so a call with recommendPage 21
                // requests page 1.
                if (recommendPage > 20) {
                    recommendPage = 1
                }
                repository.recommend(recommendPage, 10).subscribe(object : HttpResult<List<FollowRelation>>(this@SearchViewModel) {
                    override fun onError(apiException: ApiException) {
                        val status = Resource.extraOnly<List<FollowRelation>, ResourceStatus>(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED)
                        listResult.setValue(status)
                        EventBusWrapper.post("you_want_user_load", status)
                    }

                    override fun onSuccess(t: List<FollowRelation>) {
                        super.onSuccess(t)
                        // Recommendation paging advances on every success, empty or not, and a
                        // non-empty result is always CACHE_FINISH whatever loadMore is.
                        recommendPage++
                        val status = if (t.isEmpty()) Resource.success(t, ResourceStatus.EMPTY) else Resource.success(t, ResourceStatus.CACHE_FINISH)
                        listResult.setValue(status)
                        EventBusWrapper.post("you_want_user_load", status)
                    }

                    // A lack of connectivity is reported the same way as an API error.
                    override fun onNoConnectivityError() {
                        val status = Resource.extraOnly<List<FollowRelation>, ResourceStatus>(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED)
                        listResult.setValue(status)
                        EventBusWrapper.post("you_want_user_load", status)
                    }
                })
            }
        } else {
            repository.search(keyword, searchPage, 20).subscribe(object : HttpResult<List<FollowRelation>>(this@SearchViewModel) {
                override fun onError(apiException: ApiException) {
                    listResult.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
                }

                override fun onSuccess(t: List<FollowRelation>) {
                    super.onSuccess(t)
                    if (t.isEmpty()) {
                        listResult.setValue(Resource.success(t, if (loadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY))
                    } else {
                        listResult.setValue(Resource.success(t, if (loadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH))
                        // loadedCount is capped at 100: with 90 loaded, a 20-item page sets it to
                        // 100.
                        loadedCount = Math.min(100, loadedCount + t.size)
                        searchPage++
                    }
                }

                override fun onNoConnectivityError() {
                    listResult.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
                }
            })
        }
        return listResult
    }

    fun flushPendingResult() {
        // pendingResult is not cleared here, so each call emits the same held result again.
        if (pendingResult != null) {
            listResult.setValue(pendingResult)
        }
    }

    fun deliverResult(result: Resource<List<FollowRelation>, ResourceStatus>?) {
        if (isRecommendMode) {
            listResult.setValue(result)
        } else {
            pendingResult = result
        }
    }

    // Recommendation paging is shared by every instance of this view model
    companion object {
        var recommendPage = 1
    }
}
