package com.valvaza.news.mvvm.module.shortvideo.viewmodel

import android.os.Bundle
import com.valvaza.news.mvvm.common.data.repository.ReportRepository
import com.valvaza.news.mvvm.common.data.repository.ShortVideoRepository

/**
 * A short video list of one channel (the short video tab): subclasses load the list into
 * videoLiveData; channel_id and source come from the page's arguments.
 */
abstract class BaseShortVideoViewModel(
    shortVideoRepository: ShortVideoRepository,
    reportRepository: ReportRepository
) : ShortVideoViewModel(shortVideoRepository, reportRepository) {

    var channelId = -1
    var source = -1

    open fun loadShortVideoList(loadMore: Boolean) {
    }

    fun loadVideos(loadMore: Boolean) {
        loadShortVideoList(loadMore)
    }

    fun refreshVideos() {
        loadShortVideoList(false)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getInt("channel_id", -1)
            source = savedInstanceState.getInt("source", -1)
        }
    }
}
