/*
 * Retrofit declarations for the video detail screen: the video's detail, related videos paged from
 * the last one shown, a play-count update, and favorite and praise toggles. Each toggle is an add
 * and a cancel call taking the same parameters. Every call returns a Single that sends nothing
 * until it is subscribed.
 */
package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctvideo.entity.VideoDetail
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 视频详情与相关推荐接口
 */
interface VideoRecommendApiService {

    /**
     * author_check=1 is fixed in the path's query string, and Retrofit appends news_id and
     * news_type after it.
     */
    @GET("key_api_url/news/get_news_detail?author_check=1")
    fun getVideoNewsDetail(@Query("news_id") newsId: Long, @Query("news_type") newsType: Int): Single<VideoDetail>

    /**
     * Related videos after the last one shown (relevantId, -1 for the first page).
     */
    @GET("key_api_url/news/video/relevantVideoByPage/list")
    fun getRelatedRecommendList(@Query("newsId") newsId: Long, @Query("relevantId") relevantId: Long): Single<List<VideoDetail.RelatedVideoListBean>>

    /**
     * The play count is updated with a GET, and the server's answer is read as a String.
     */
    @GET("key_api_url/news/update_video_playtimes")
    fun updatePlayTimes(@Query("news_id") newsId: Long): Single<String>

    /**
     * Favorites are keyed by news_id and news_type, while praise below is keyed by target_id and
     * target_type. Each name must match the server's parameter name exactly.
     */
    @GET("key_api_url/action/add_favorite")
    fun addFavorite(@Query("news_id") newsId: Long, @Query("news_type") newsType: Int): Single<String>

    @GET("key_api_url/action/cancel_favorite")
    fun cancelFavorite(@Query("news_id") newsId: Long, @Query("news_type") newsType: Int): Single<String>

    @GET("key_api_url/action/praise")
    fun praise(@Query("target_id") targetId: Long, @Query("target_type") targetType: Int): Single<String>

    @GET("key_api_url/action/cancel_praise")
    fun cancelPraise(@Query("target_id") targetId: Long, @Query("target_type") targetType: Int): Single<String>
}
