/*
 * Loads the plain short-video list into videoLiveData and maps each reply to a list status.
 */
package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import app.state.Resource
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository

class ShortVideoListViewModel(
    private val shortVideoRepository: ShortVideoRepository,
    reportRepository: ReportRepository
) : BaseShortVideoViewModel(shortVideoRepository, reportRepository) {
    /**
     * Only a first load posts LOADING, so a load-more posts nothing until the reply arrives. The
     * reply follows the usual rule: empty gives NO_MORE or EMPTY, non-empty gives FINISH_MORE or
     * FINISH, and an API error gives FAILED_MORE or FAILED.
     */
    override fun loadShortVideoList(loadMore: Boolean) {
        if (!loadMore) {
            videoLiveData.setValue(Resource.extraOnly(LOADING))
        }
        // The repository is always called with false here, whether or not this is a load-more.
        shortVideoRepository.shortVideoList(false).subscribe(object :
            HttpResult<List<ShortVideo>>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.setValue(Resource.extraOnly(if (loadMore) FAILED_MORE else FAILED))
            }

            override fun onSuccess(value: List<ShortVideo>) {
                super.onSuccess(value)
                videoLiveData.setValue(
                    Resource.success(
                        value, if (value.isEmpty()) {
                            if (loadMore) NO_MORE else EMPTY
                        } else {
                            if (loadMore) FINISH_MORE else FINISH
                        }
                    )
                )
            }

            // Left empty, so videoLiveData keeps whatever status it had.
            override fun onNoConnectivityError() {}
        })
    }
}
