package com.valvaza.news.mvvm.common.data.network.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 评论接口
 */
interface CommentApiService {

    /** The comment of the id, as the server gives it; fails if it is gone. */
    @GET("key_api_url/action/get_review")
    fun getComment(@Query("id") id: Long): Single<String>
}
