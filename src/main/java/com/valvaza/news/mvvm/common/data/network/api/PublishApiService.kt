package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.PublishNewsFeedRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 发布接口 (on the long-timeout client)
 */
interface PublishApiService {

    /** 发布动态: text, the uploaded pictures and the topics */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/news/dynamics/post")
    fun publishNewsFeed(@Body request: PublishNewsFeedRequest): Single<String>
}
