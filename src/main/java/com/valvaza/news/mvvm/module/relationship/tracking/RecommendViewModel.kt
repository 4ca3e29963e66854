/*
 * Pages through recommended users, 20 per request, and publishes each result through the one
 * LiveData that every loadRecommend call returns; it keeps no saved state.
 */
package com.valvaza.news.mvvm.module.relationship.tracking

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.FollowRelation
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import app.state.Resource
import app.state.ResourceStatus

class RecommendViewModel(private val repository: RelationshipRepository) : RelationshipViewModel(repository) {
    private val listResult = MutableLiveData<Resource<List<FollowRelation>, ResourceStatus>>()
    private var page = 1
    fun loadRecommend(loadMore: Boolean): LiveData<Resource<List<FollowRelation>, ResourceStatus>> {
        // The page only advances after a non-empty result, so a fresh load goes back to page 1 and
        // an empty or failed load-more repeats the same page.
        if (!loadMore) page = 1
        repository.recommend(page, 20).subscribe(object : HttpResult<List<FollowRelation>>(this@RecommendViewModel) {
            override fun onSuccess(t: List<FollowRelation>) {
                super.onSuccess(t)
                if (t.isEmpty()) {
                    // Empty results read EMPTY on a fresh load and NO_MORE on a load-more;
                    // non-empty results read FINISH or FINISH_MORE.
                    listResult.setValue(Resource.success(t, if (loadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY))
                } else {
                    listResult.setValue(Resource.success(t, if (loadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH))
                    page++
                }
            }

            override fun onError(apiException: ApiException) {
                listResult.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
            }
        })
        return listResult
    }

    override fun restoreState(savedInstanceState: Bundle?) {}
}
