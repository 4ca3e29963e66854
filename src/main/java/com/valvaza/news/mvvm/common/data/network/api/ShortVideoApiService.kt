package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.PublishVideoRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 短视频接口
 */
interface ShortVideoApiService {
    /**
     * 发布短视频 (vlog)
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/small_video/post")
    fun publishShortVideo(@Body param: PublishVideoRequest): Single<String>
}
