package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mctreport.param.AddReportEntity
import com.valvaza.news.mvvm.common.data.network.api.NewsMenuApi
import com.valvaza.news.mvvm.common.data.network.api.RelationshipApiService
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * The calls of a news item's "more" menu (NewsMoreMenuViewModel). Every call subscribes on io and
 * delivers on the main thread.
 */
class NewsMenuRepository(
    private val newsMenuApi: NewsMenuApi,
    private val relationshipApiService: RelationshipApiService,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    fun getReportReasons(type: Int): Single<List<ReportReasonBean>> = newsMenuApi.getReportReasons(type).onMain()

    /** Comment reasons are asked with the comment's kind of report. */
    fun getCommentReportReasons(type: Int): Single<List<ReportReasonBean>> = newsMenuApi.getReportReasons(type).onMain()

    fun report(entity: AddReportEntity): Single<String> = newsMenuApi.report(entity).onMain()

    /** collect true adds the item to the favorites, false removes it. */
    fun addOrCancelCollect(objectId: Long, type: Int, collect: Boolean, relatedId: Long): Single<String> =
        (if (collect) newsMenuApi.addFavorite(objectId, type, relatedId) else newsMenuApi.cancelFavorite(objectId, type, relatedId)).onMain()

    fun checkIsCollect(objectId: Long, type: Int): Single<Boolean> = newsMenuApi.checkCollection(objectId, type).onMain()

    fun dislikeNews(objectId: Long, type: Int, reasons: String): Single<String> = newsMenuApi.dislike(objectId, type, reasons).onMain()

    fun getRelationShip(memberId: Long): Single<Int> = newsMenuApi.getRelationship(memberId).onMain()

    /** action 1 follows the member, any other value cancels the follow. */
    fun follow(memberId: Long, action: Int): Single<String> =
        (if (action == 1) relationshipApiService.follow(memberId) else relationshipApiService.cancelFollow(memberId)).onMain()
}
