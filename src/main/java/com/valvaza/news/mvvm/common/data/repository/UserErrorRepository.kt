/*
 * Builds the member's message-count request from UserErrorApiService, with the schedulers of the
 * ApiHelper that is handed to BaseRepository.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctmine.model.GetMessageCodeBean
import com.valvaza.news.mvvm.common.data.network.api.UserErrorApiService
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * Repository of the user-error screen: the member's message count.
 */
class UserErrorRepository(
    private val userErrorApiService: UserErrorApiService,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    /**
     * subscribeOn puts the request on the io scheduler. observeOn then delivers both the result
     * and any error on the main thread.
     */
    fun getMessageCount(): Single<GetMessageCodeBean> =
        userErrorApiService.getMessageCount()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
}
