package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.UserTag
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 兴趣标签接口
 */
interface TagApiService {
    /**
     * 获取标签列表
     */
    @GET("key_api_url/tag/get_tag_list")
    fun getTagList(): Single<List<UserTag>>

    /**
     * 更新用户标签，ids 以逗号分隔
     */
    @POST("key_api_url/tag/update_user_tag")
    fun updateTagList(@Query("tagIds") tagIds: String): Single<String>
}
