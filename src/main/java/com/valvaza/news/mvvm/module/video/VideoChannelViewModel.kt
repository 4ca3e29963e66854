/*
 * Fetches the video channel list from VideoRepository and hands the outcome to observers as a
 * Kotlin Result, success or failure.
 */
package com.valvaza.news.mvvm.module.video

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctvideo.entity.VideoChannel
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.VideoRepository

class VideoChannelViewModel : BaseViewModel(){

    private val videoRepository = VideoRepository()

    /**
     * One LiveData is shared by every call, so observers added earlier also receive the results of
     * later loads.
     */
    private val videoChannelsLiveData = MutableLiveData<Result<List<VideoChannel.VideoChannelsBean>>>()

    /**
     * Starts a new request on each call and returns at once; the value arrives later through
     * onSuccess or onError.
     */
    fun loadVideoChannels(): LiveData<Result<List<VideoChannel.VideoChannelsBean>>> {
        videoRepository.getVideoChannelList()
                .subscribe(object : HttpResult<List<VideoChannel.VideoChannelsBean>>(
                        this) {
                    override fun onSuccess(value: List<VideoChannel.VideoChannelsBean>) {
                        super.onSuccess(value)
                        videoChannelsLiveData.value = Result.success(value)
                    }

                    override fun onError(apiException: ApiException) {
                        // Wraps the API exception as a failure; unlike onSuccess, this handler
                        // does not call the parent implementation.
                        videoChannelsLiveData.value = Result.failure(apiException)
                    }
                })
        return videoChannelsLiveData
    }

    override fun restoreState(bundle: Bundle?) {

    }

}
