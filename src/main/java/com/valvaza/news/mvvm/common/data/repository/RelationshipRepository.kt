/*
 * The repository over RelationshipApiService: a follow toggle plus four paged user lists (a
 * member's follows, a member's fans, recommended users and search results). Each call returns the
 * API's Single, subscribed on io and observed on the main thread. page and pageSize are passed
 * through unchanged.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.FollowRelation
import com.valvaza.news.mvvm.common.data.network.api.RelationshipApiService
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 关注关系仓库: follow and unfollow, and the lists of follows, fans, recommended and searched users.
 * Every call subscribes on io and delivers on the main thread.
 */
class RelationshipRepository(
    private val relationshipApiService: RelationshipApiService,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    /**
     * action 1 follows the member, any other value cancels the follow.
     */
    fun follow(memberId: Long, action: Int): Single<String> =
        (if (action == 1) relationshipApiService.follow(memberId) else relationshipApiService.cancelFollow(memberId))
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())

    /**
     * This overload is for callers that hold an Int member id. It widens the id to Long, so
     * follow(5, 1) calls the Long version with 5L and follows member 5.
     */
    fun follow(memberId: Int, action: Int): Single<String> = follow(memberId.toLong(), action)

    /**
     * Here the member whose follows are listed is an Int, while follow takes a Long.
     */
    fun followList(page: Int, pageSize: Int, memberId: Int): Single<List<FollowRelation>> =
        relationshipApiService.followList(page, pageSize, memberId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())

    /**
     * This uses the same paging as followList but lists the member's fans.
     */
    fun fansList(page: Int, pageSize: Int, memberId: Int): Single<List<FollowRelation>> =
        relationshipApiService.fansList(page, pageSize, memberId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())

    /**
     * No member id is sent, so the list depends only on the page and pageSize passed.
     */
    fun recommend(page: Int, pageSize: Int): Single<List<FollowRelation>> =
        relationshipApiService.recommend(page, pageSize)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())

    /**
     * The keyword is sent unchanged; empty or blank text is not checked here.
     */
    fun search(keyword: String, page: Int, pageSize: Int): Single<List<FollowRelation>> =
        relationshipApiService.search(keyword, page, pageSize)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
}
