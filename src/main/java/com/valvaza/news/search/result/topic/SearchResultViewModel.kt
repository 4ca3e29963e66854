/*
 * Each call maps the repository's subjects to SearchTopic rows and posts one Resource to
 * topicResult. The status in its extra tells a first page from more pages, and results from empty
 * or failed, so the observer decides from it whether to replace or append.
 */
package com.valvaza.news.search.result.topic

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.SearchTopic
import com.valvaza.news.mvvm.common.data.model.SearchTopicRsp
import com.valvaza.news.mvvm.common.data.model.Subject
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.SearchRepository

/**
 * The topics found for a keyword, a page at a time (searchTopic), with the state of the load in
 * the extra of searchTopicResult().
 */
class SearchResultViewModel(private val repository: SearchRepository) : BaseViewModel() {
    private val topicResult = MutableLiveData<Resource<SearchTopicRsp, ResourceStatus>>()

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    fun searchTopicResult(): LiveData<Resource<SearchTopicRsp, ResourceStatus>> = topicResult

    fun searchTopic(keyword: String, page: Int, loadMore: Boolean) {
        // Only a fresh search posts LOADING. A load-more keeps the current value until its result
        // arrives.
        if (!loadMore) topicResult.value = Resource.extraOnly(ResourceStatus.LOADING)
        repository.searchSubjectsList(keyword, page, PAGE_SIZE).subscribe(object : HttpResult<List<Subject>>(this) {
            public override fun onSuccess(t: List<Subject>) {
                super.onSuccess(t)
                // The id becomes a Long, and a null specialName becomes "". totalClick is read as
                // a number when it is one and as 0 otherwise, so 12.0 gives 12 and a string gives
                // 0.
                val topics = SearchTopicRsp(t.map { SearchTopic(it.id.toLong(), it.specialName ?: "", (it.totalClick as? Number)?.toInt() ?: 0) })
                // There are four outcomes: an empty first page is EMPTY, an empty later page is
                // NO_MORE, and non-empty pages are FINISH or FINISH_MORE. A short page still
                // counts as FINISH_MORE, and only an empty response ends paging.
                val status = when {
                    topics.dateList.isEmpty() -> if (loadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY
                    else -> if (loadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH
                }
                topicResult.value = Resource.success(topics, status)
            }

            override fun onError(apiException: ApiException) {
                // Only the status is posted, with no data, and it is FAILED_MORE or FAILED
                // depending on loadMore.
                topicResult.value = Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED)
            }
        })
    }

    companion object {
        /**
         * Sent with every request as the page size. The code never compares it with the number of
         * rows returned.
         */
        private const val PAGE_SIZE = 20
    }
}
