package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.CommonMessageRsp
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 消息通知接口: the user's messages (comments, replies, likes, follows) and the system notices.
 */
interface NotificationApiService {

    /** action 1 for the first page, 2 for a later one */
    @GET("key_api_url/message/common_list")
    fun commonMessageList(@Query("action") action: Int, @Query("pageIndex") page: Int,
                          @Query("pageSize") pageSize: Int): Single<CommonMessageRsp>

    @GET("key_api_url/message/system_list")
    fun systemMessageList(@Query("pageIndex") page: Int, @Query("pageSize") pageSize: Int): Single<CommonMessageRsp>
}
