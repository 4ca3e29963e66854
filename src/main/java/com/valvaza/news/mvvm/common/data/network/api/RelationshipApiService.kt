package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.FollowRelation
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 关注关系接口
 */
interface RelationshipApiService {
    /**
     * 关注
     */
    @POST("key_api_url/relationship/follow")
    fun follow(@Query("memberId") memberId: Long): Single<String>

    /**
     * 取消关注
     */
    @POST("key_api_url/relationship/cancel_follow")
    fun cancelFollow(@Query("memberId") memberId: Long): Single<String>

    /**
     * 关注列表
     */
    @GET("key_api_url/relationship/follow_list")
    fun followList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("memberId") memberId: Int
    ): Single<List<FollowRelation>>

    /**
     * 粉丝列表
     */
    @GET("key_api_url/relationship/fans_list")
    fun fansList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("memberId") memberId: Int
    ): Single<List<FollowRelation>>

    /**
     * 推荐关注的用户
     */
    @GET("key_api_url/relationship/recommend")
    fun recommend(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Single<List<FollowRelation>>

    /**
     * 搜索用户
     */
    @GET("key_api_url/relationship/search")
    fun search(
        @Query("keyword") keyword: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Single<List<FollowRelation>>
}
