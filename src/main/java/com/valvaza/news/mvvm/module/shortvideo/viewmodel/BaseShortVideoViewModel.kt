package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle
import app.state.Resource
import app.state.ResourceStatus.*
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository

/**
 * A short video list of one channel (the short video tab): subclasses load the list into
 * videoLiveData; channel_id and source come from the page's arguments.
 */
abstract class BaseShortVideoViewModel(
    private val shortVideoRepository: ShortVideoRepository,
    reportRepository: ReportRepository
) : ShortVideoViewModel(shortVideoRepository, reportRepository) {

    var channelId = -1
    var source = -1

    open fun loadShortVideoList(loadMore: Boolean) {
    }

    fun loadVideos(loadMore: Boolean) {
        loadShortVideoList(loadMore)
    }

    /** A pull on the list: the tab's newest videos, reported with the REFRESH_* states that end the pull. */
    fun refreshVideos() {
        shortVideoRepository.shortVideoList(false).subscribe(object : HttpResult<List<ShortVideo>>(this) {
            override fun onError(apiException: ApiException) {
                videoLiveData.value = Resource.extraOnly(REFRESH_FAILED)
            }

            override fun onSuccess(value: List<ShortVideo>) {
                super.onSuccess(value)
                videoLiveData.value = Resource.success(value, if (value.isEmpty()) REFRESH_EMPTY else REFRESH_FINISH)
            }
        })
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getInt("channel_id", -1)
            source = savedInstanceState.getInt("source", -1)
        }
    }
}
