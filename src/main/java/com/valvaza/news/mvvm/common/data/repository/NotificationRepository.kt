/*
 * The repository for the messages screen: user messages, system notices, and a lookup of the
 * comment a message points to. Each method returns the API's Single, subscribed on io and observed
 * on the main thread.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.CommonMessageRsp
import com.valvaza.news.mvvm.common.data.network.api.CommentApiService
import com.valvaza.news.mvvm.common.data.network.api.NotificationApiService
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 消息仓库: the user's messages, the system notices, and whether a message's comment still exists.
 */
class NotificationRepository(
    private val notificationApiService: NotificationApiService,
    private val commentApiService: CommentApiService,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    /**
     * isLoadMore chooses the action sent to the server: 2 when loading more, 1 otherwise. page and
     * pageSize are passed through unchanged.
     */
    fun commonMessageList(isLoadMore: Boolean, page: Int, pageSize: Int): Single<CommonMessageRsp> =
        notificationApiService.commonMessageList(if (isLoadMore) 2 else 1, page, pageSize).onSchedulers()

    fun systemMessageList(page: Int, pageSize: Int): Single<CommonMessageRsp> =
        notificationApiService.systemMessageList(page, pageSize).onSchedulers()

    /**
     * The comment comes back as a plain String from CommentApiService.getComment.
     */
    fun getCurrentCommentForId(id: Long): Single<String> = commentApiService.getComment(id).onSchedulers()
}
