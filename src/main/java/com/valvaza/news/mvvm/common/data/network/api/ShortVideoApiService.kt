/*
 * Declares the Retrofit calls for short videos: publishing, the feed, one video's detail, watch
 * history, favorites, search, actions on a video (praise, dislike, play, blocking its author) and
 * a member's uploads. Each call returns one RxJava Single. The paged calls take the caller's last
 * time or an offset as their cursor.
 */
package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.FavoriteShortVideo
import com.valvaza.news.mvvm.common.data.model.HistoryShortVideo
import com.valvaza.news.mvvm.common.data.model.PublishVideoRequest
import com.valvaza.news.mvvm.common.data.model.SearchShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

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

    /** 短视频列表; isCache asks for the list the server cached for this user. */
    @GET("key_api_url/small_video/list")
    fun shortVideoList(@Query("is_cache") isCache: Boolean): Single<List<ShortVideo>>

    /**
     * No cursor is passed, so each request stands alone.
     */
    @GET("key_api_url/small_video/recommend_list")
    fun recommendationList(): Single<List<ShortVideo>>

    /**
     * Fetches one video by the same news id that the action calls below take.
     */
    @GET("key_api_url/small_video/get_video_detail")
    fun getVideoDetail(@Query("news_id") newsId: Long): Single<ShortVideo>

    /** 观看历史, older than lastReleaseTime (0: from the newest). */
    @GET("key_api_url/small_video/history_list")
    fun historyList(@Query("lastReleaseTime") lastReleaseTime: Long): Single<List<HistoryShortVideo>>

    /** 收藏, older than lastTime (0: from the newest). */
    @GET("key_api_url/small_video/collect_list")
    fun collectList(@Query("lastTime") lastTime: Long): Single<List<FavoriteShortVideo>>

    /** ids: comma-separated. */
    @POST("key_api_url/small_video/delete_history")
    fun deleteHistory(@Query("ids") ids: String): Single<String>

    /** ids: comma-separated. */
    @POST("key_api_url/small_video/action/cancel_collection_batch")
    fun deleteCollect(@Query("ids") ids: String): Single<String>

    /**
     * Paged by offset and limit rather than by time. The reply wraps the list in data_list, while
     * the other list calls return a plain list.
     */
    @GET("key_api_url/small_video/search")
    fun search(@Query("keyword") keyword: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Single<SearchShortVideo>

    /**
     * Praise and its cancel are separate endpoints, so the caller picks one from the video's
     * current state.
     */
    @POST("key_api_url/small_video/action/praise")
    fun praise(@Query("news_id") newsId: Long): Single<String>

    @POST("key_api_url/small_video/action/cancel_praise")
    fun cancelPraise(@Query("news_id") newsId: Long): Single<String>

    /**
     * Sends only the news id, unlike NewsMenuApi.dislike, which also sends a type and reasons.
     */
    @POST("key_api_url/small_video/action/dislike")
    fun dislike(@Query("news_id") newsId: Long): Single<String>

    /**
     * Records a play of the video by its news id; the reply is read as a raw string.
     */
    @POST("key_api_url/small_video/play")
    fun play(@Query("news_id") newsId: Long): Single<String>

    /**
     * Takes the author's member id, not a news id.
     */
    @POST("key_api_url/small_video/action/block_author")
    fun blockAuthor(@Query("member_id") memberId: Long): Single<String>

    /** 我的短视频 (all review states), older than lastTime ("": from the newest). */
    @GET("key_api_url/small_video/my_list")
    fun myVideoList(@Query("last_time") lastTime: String): Single<List<ShortVideo>>

    /** A member's published short videos, older than lastTime ("": from the newest). */
    @GET("key_api_url/small_video/member_list")
    fun memberVideoList(@Query("member_id") memberId: String, @Query("last_time") lastTime: String): Single<List<ShortVideo>>

    /** 删除自己的短视频 */
    @POST("key_api_url/small_video/delete")
    fun deleteVideo(@Query("news_id") newsId: Long): Single<String>
}
