/*
 * Declares the Retrofit calls for channels: fetching the default channel list and sending the
 * user's own list. Each call returns one RxJava Single.
 */
package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctchannel.bean.UpdateChannelEntity
import com.valvaza.news.mvvm.module.channel.entity.NewsChannelName
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 频道接口
 */
interface ChannelApiService {

    @GET("key_api_url/channel/get_default_channel_list")
    fun getDefaultChannelList(): Single<List<NewsChannelName>>

    /**
     * The update goes as a JSON body, and the reply is read as a raw string.
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/user/update_my_channel_list")
    fun updateChannelList(@Body entity: UpdateChannelEntity): Single<String>
}
