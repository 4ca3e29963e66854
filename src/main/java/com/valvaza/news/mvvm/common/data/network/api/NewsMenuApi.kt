package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mctreport.param.AddReportEntity
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The calls of a news item's "more" menu: report reasons and reports, favorites, "not interested"
 * and the relationship with the author.
 */
interface NewsMenuApi {

    /** Report reasons of a kind of item (its news type) or of comments. */
    @GET("key_api_url/report/get_report_reason_list")
    fun getReportReasons(@Query("type") type: Int): Single<List<ReportReasonBean>>

    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/report/add_report")
    fun report(@Body entity: AddReportEntity): Single<String>

    @GET("key_api_url/action/add_favorite")
    fun addFavorite(@Query("news_id") newsId: Long, @Query("news_type") type: Int, @Query("related_id") relatedId: Long): Single<String>

    @GET("key_api_url/action/cancel_favorite")
    fun cancelFavorite(@Query("news_id") newsId: Long, @Query("news_type") type: Int, @Query("related_id") relatedId: Long): Single<String>

    @GET("key_api_url/news/is_collection")
    fun checkCollection(@Query("newsId") newsId: Long, @Query("news_type") type: Int): Single<Boolean>

    @POST("key_api_url/action/add_like_no")
    fun dislike(@Query("news_id") newsId: Long, @Query("news_type") type: Int, @Query("nolike_types") reasons: String): Single<String>

    /** 1 when the user follows the member, 0 when not. */
    @GET("key_api_url/relationship/get_relationship")
    fun getRelationship(@Query("memberId") memberId: Long): Single<Int>
}
