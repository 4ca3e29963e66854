package com.valvaza.news.mvvm.common.data.repository

import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctvideo.entity.VideoChannel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The video tab's channels, read from the video api; an answer whose state is not 1 is an error.
 */
class VideoRepository {

    fun getVideoChannelList(): Single<List<VideoChannel.VideoChannelsBean>> =
        ApiManager.getInstance().videoApi.getVideoChannelList()
            .firstOrError()
            .map { bean ->
                if (bean.state != 1) {
                    throw ApiException(bean.state, bean.error_msg, ApiException.Kind.BUSINESS_SERVICE)
                }
                bean.result?.video_channels ?: emptyList()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
