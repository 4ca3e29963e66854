/*
 * Loads subject lists for a search screen into one LiveData, choosing between a fixed hot-subjects
 * request and a paged keyword search by the keyword restored from a Bundle. restoreState must run
 * before loadSubjects, because keyword has no other initializer. Each loadSubjects call subscribes
 * to one repository request, and its callbacks post a Resource whose status separates first loads
 * from load-more, and data from no data or failure.
 */
package com.valvaza.news.search.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.Subject
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.SearchRepository

class SearchSubjectViewModel(private val repository: SearchRepository) : BaseViewModel() {
    private val results = MutableLiveData<Resource<List<Subject>, ResourceStatus>>()
    private lateinit var keyword: String
    /**
     * Used only for keyword searches. Advanced after each non-empty page and reset on a first load.
     */
    private var page = 1

    /**
     * A null bundle leaves keyword untouched, while a missing key becomes an empty string, which
     * selects the hot-subjects path.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let { keyword = it.getString("search_keyword") ?: "" }
    }

    /**
     * Returns the same LiveData on every call, so first loads and appended pages reach observers
     * through one stream and are told apart only by status.
     */
    fun loadSubjects(loadMore: Boolean): LiveData<Resource<List<Subject>, ResourceStatus>> {
        // Only a first load posts LOADING, and a load-more keeps the current value until the
        // request answers.
        if (!loadMore) results.setValue(Resource.extraOnly(ResourceStatus.LOADING))

        // Without a keyword, hot subjects are shown instead of search results
        if (keyword.isEmpty()) {
            // Hot subjects are one request of 10, and loadMore does not change the success status,
            // so a further load-more repeats the same request.
            repository.searchHotSubjectsList(10).subscribe(object : HttpResult<List<Subject>>(this) {
                public override fun onSuccess(t: List<Subject>) {
                    super.onSuccess(t)
                    if (t.isEmpty()) {
                        results.setValue(Resource.success(t, ResourceStatus.EMPTY))
                    } else {
                        results.setValue(Resource.success(t, ResourceStatus.CACHE_FINISH))
                    }
                }

                override fun onNoConnectivityError() {
                    // Both failure callbacks report FAILED_MORE for a load-more, so it is
                    // signalled apart from a failed first load.
                    results.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
                }

                override fun onError(apiException: ApiException) {
                    results.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
                }
            })
        } else {
            // Example: a first load asks for page 1, and a non-empty answer posts FINISH and moves
            // page to 2, so the next load-more requests page 2.
            if (!loadMore) page = 1
            repository.searchSubjectsList(keyword, page, 20).subscribe(object : HttpResult<List<Subject>>(this) {
                public override fun onSuccess(subject: List<Subject>) {
                    super.onSuccess(subject)
                    if (subject.isEmpty()) {
                        // An empty page leaves page unchanged, so another load-more requests the
                        // same page again.
                        results.setValue(Resource.success(subject, if (loadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY))
                    } else {
                        results.setValue(Resource.success(subject, if (loadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH))
                        page++
                    }
                }

                override fun onNoConnectivityError() {
                    results.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
                }

                override fun onError(apiException: ApiException) {
                    results.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
                }
            })
        }
        return results
    }

}
