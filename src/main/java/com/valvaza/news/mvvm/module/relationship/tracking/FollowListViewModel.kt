/*
 * Loads pages of either the follow list or the fans list for one member and publishes each page
 * through one LiveData, with a status that tells a first load apart from a load-more. restoreState
 * must run before loadList for the saved mode and member id to be used; otherwise the follow list
 * for member -1 is requested.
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

class FollowListViewModel(private val repository: RelationshipRepository) : RelationshipViewModel(repository) {
    private val listResult = MutableLiveData<Resource<List<FollowRelation>, ResourceStatus>>()
    private var isFollowList = true
    private var memberId = -1
    private var page = 1
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isFollowList = savedInstanceState.getBoolean("bundle_key_is_follow_list")
            memberId = savedInstanceState.getInt("bundle_key_follow_list_memberId")
        }
    }

    /**
     * Loads the next page, or the first page when loadMore is false, 15 per page, of either the
     * follow list or the fans list. Every call
     * returns the same LiveData.
     */
    fun loadList(loadMore: Boolean): LiveData<Resource<List<FollowRelation>, ResourceStatus>> {
        // A fresh load restarts at page 1, while a load-more reuses the page left by the last
        // non-empty result.
        if (!loadMore) {
            page = 1
        }
        val listObservable = if (isFollowList) {
            repository.followList(page, 15, memberId)
        } else {
            repository.fansList(page, 15, memberId)
        }
        listObservable.subscribe(object : HttpResult<List<FollowRelation>>(this@FollowListViewModel) {
            override fun onSuccess(t: List<FollowRelation>) {
                super.onSuccess(t)
                // The page advances only after a non-empty page, so an empty or failed load-more
                // asks for the same page again. For example, page 1 returns 15 items (FINISH, page
                // becomes 2), then the next load-more returns none (NO_MORE, page stays 2).
                if (t.isEmpty()) {
                    listResult.setValue(Resource.success(t, if (loadMore) ResourceStatus.NO_MORE else ResourceStatus.EMPTY))
                } else {
                    listResult.setValue(Resource.success(t, if (loadMore) ResourceStatus.FINISH_MORE else ResourceStatus.FINISH))
                    page++
                }
            }

            override fun onError(apiException: ApiException) {
                // Failures carry no data, only FAILED or FAILED_MORE.
                listResult.setValue(Resource.extraOnly(if (loadMore) ResourceStatus.FAILED_MORE else ResourceStatus.FAILED))
            }
        })
        return listResult
    }

}
