/*
 * Holds the follow and unfollow action shared by the list view models: it toggles a
 * FollowRelation's relationship through the repository and reports each step on result. The item
 * is changed in place: isChanging is set and LOADING is emitted before the request, and the new
 * relationship is written only once the request succeeds.
 */
package com.valvaza.news.mvvm.module.relationship.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.FollowRelation
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.newspro.R
import app.state.Resource
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel

abstract class RelationshipViewModel(private val repository: RelationshipRepository) : BaseViewModel() {
    private val mutableResult = MutableLiveData<Resource<FollowRelation, ResourceStatus>>()
    val result: LiveData<Resource<FollowRelation, ResourceStatus>> = mutableResult
    fun follow(toBeFollow: FollowRelation) {
        val oldRelationship = toBeFollow.relationship
        var newRelationship = oldRelationship
        var isFollow = false
        // Values 0 and 2 move to 1 and 3 and send a follow request with flag 1, while 1 and 3 move
        // back to 0 and 2 and send flag 0. Any other value keeps its relationship and sends flag
        // 0.
        when (toBeFollow.relationship) {
            0 -> {
                newRelationship = 1
                isFollow = true
            }
            1 -> newRelationship = 0
            2 -> {
                newRelationship = 3
                isFollow = true
            }
            3 -> newRelationship = 2
        }
        val finalNewRelationship = newRelationship
        toBeFollow.isChanging = true
        mutableResult.setValue(Resource.success(toBeFollow, ResourceStatus.LOADING))
        repository.follow(toBeFollow.memberId, if (isFollow) 1 else 0).subscribe(object : HttpResult<String>(this@RelationshipViewModel) {
            override fun onSuccess(msg: String) {
                super.onSuccess(msg)
                toBeFollow.relationship = finalNewRelationship
                toBeFollow.isChanging = false
                mutableResult.setValue(Resource.success(toBeFollow, ResourceStatus.FINISH))
            }

            // This overload restores the old relationship, clears isChanging and emits FAILED
            // together with the item.
            override fun onError(apiException: Throwable) {
                super.onError(apiException)
                toBeFollow.isChanging = false
                toBeFollow.relationship = oldRelationship
                mutableResult.setValue(Resource(toBeFollow, ResourceStatus.FAILED))
            }

            override fun onError(apiException: ApiException) {
                // This overload only maps the listed codes to message resources, and other codes
                // post nothing. It neither resets isChanging nor restores the relationship.
                when (apiException.code) {
                    4051009 -> postMessageRes(R.string.can_not_follow_myself)
                    4051012 -> postMessageRes(R.string.follow_cancel_again)
                    4051014 -> postMessageRes(R.string.follow_ban_again)
                    4051013 -> postMessageRes(R.string.can_not_follow_with_ban)
                    4051010 -> postMessageRes(R.string.follow_again)
                    else -> {
                    }
                }
            }
        })
    }

}
