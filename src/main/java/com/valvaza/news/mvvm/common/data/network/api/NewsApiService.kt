/*
 * Declares Retrofit endpoints for news favourites, likes, comments, videos, recommendations and
 * the follow feed. Each returns an RxJava Single, so the HTTP call is made on subscription and
 * emits one parsed result or an error. Paths are relative and resolve against the Retrofit base
 * URL. GET methods carry their arguments as query parameters, which RequestEncryptInterceptor uses
 * to compute the token. The two POST bodies are serialised by the Retrofit converter, and for
 * those the interceptor takes its token parameters from the JSON body fields instead.
 */
package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctcomment.entity.Comment
import com.valvaza.news.mctcomment.param.ParamAddReview
import com.valvaza.news.mctmine.model.NotificationLikeBean
import com.valvaza.news.mctnews.detail.model.CommentResponseBean
import com.valvaza.news.mvvm.common.data.model.PublishVideoRequest
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.module.news.entity.FollowChannel
import com.valvaza.news.mvvm.module.news.entity.PraiseDataEntity
import com.valvaza.news.mvvm.module.news.entity.RecommendDynamicListEntity
import com.valvaza.news.mvvm.module.news.entity.RecommendFriendListEntity
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Some endpoints are reached through two methods. action/praise is called by addPraise with string
 * arguments and by doLikeArticle with numeric ones. action/cancel_praise is called by cancelPraise
 * and doCancelLikeArticle. action/get_review has two getReview overloads, and the one-argument
 * form sends no newsType parameter. For Kotlin callers, getRecommendFriend defaults refresh to 0
 * and pageSize to 10, so getRecommendFriend(1) asks for page 1 with ten items. A null releaseTime
 * in getFollowChannelData is left out of the query, and doLike sends isLike as "true" or "false".
 */
interface NewsApiService {
    /**
     * 是否收藏该新闻
     */
    @GET("key_api_url/news/is_collection")
    fun checkCollection(@Query("newsId") newId: String): Single<Boolean>

    /**
     * 收藏新闻
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @GET("key_api_url/action/add_favorite")
    fun addFavorite(@Query("news_id") newId: String, @Query("news_type") type: String): Single<String>

    /**
     * 取消收藏新闻
     *
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @GET("key_api_url/action/cancel_favorite")
    fun delFavorite(@Query("news_id") newId: String, @Query("news_type") type: String): Single<String>

    /**
     * 获取点赞数据
     */
    @GET("key_api_url/news/praise_info")
    fun getPraiseDataStatus(@Query("newsId") newsId: String): Single<PraiseDataEntity>

    /**
     * 添加点赞
     */
    @GET("key_api_url/action/praise")
    fun addPraise(@Query("target_id") newId: String, @Query("target_type") isError: String): Single<String>

    /**
     * 取消点赞
     */
    @GET("key_api_url/action/cancel_praise")
    fun cancelPraise(@Query("target_id") newId: String, @Query("target_type") isError: String): Single<String>


    /**
     * 提交评论
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/action/add_review")
    fun commitComment(@Body param: ParamAddReview): Single<CommentResponseBean>

    /**
     * 话题标签
     */
    @GET("key_api_url")
    fun getTopicList(): Single<List<String>>

    /**
     * 根据视频ID获取视频信息
     */
    @GET("key_api_url/small_video/get_video_detail")
    fun getVideoDetail(@Query("id") id: Long): Single<ShortVideo>

    /*
    *发布视频
    * */
    @POST("key_api_url/news/video/post")
    fun publishVideo(@Body param: PublishVideoRequest): Single<String>

    /**
     * 推荐好友列表
     * @param pageSize Int 每页数据大小
     * @param pageNum Int 页码
     * @param refresh Int 刷新标识
     */
    @GET("key_api_url/relationship/recommend")
    fun getRecommendFriend(
            @Query("pageNum") pageNum: Int,
            @Query("refresh") refresh: Int = 0,
            @Query("pageSize") pageSize: Int = 10
    ): Single<List<RecommendFriendListEntity>>

    /**
     * 获取动态推荐列表
     * @param dynamicId dynamicId 动态ID
     * @param relevantId 推荐相关的动态ID
     */
    @GET("key_api_url/news/dynamics/get_recommend_dynamics")
    fun getRecommendDynamic(@Query("dynamicId") dynamicId: Long, @Query("relevantId")
    relevantId: Long): Single<List<RecommendDynamicListEntity>>

    /**
     * 新闻点赞
     * @param targetId 点赞的目标ID
     * @param targetType 点赞的目标类型
     */
    @GET("key_api_url/action/praise")
    fun doLikeArticle(@Query("target_id") targetId: Long, @Query("target_type") targetType: Int): Single<String>


    /**
     * 获取评论
     */
    @GET("key_api_url/action/get_review")
    fun getReview(@Query("id") id: Long, @Query("newsType") newsType: Int): Single<NotificationLikeBean>

    /**
     * 获取评论
     */
    @GET("key_api_url/action/get_review")
    fun getReview(@Query("id") id: Long): Single<NotificationLikeBean>

    /**
     * 新闻取消点赞
     * @param targetId 点赞的目标ID
     * @param targetType 点赞的目标类型
     */
    @GET("key_api_url/action/cancel_praise")
    fun doCancelLikeArticle(
            @Query("target_id") targetId: Long,
            @Query("target_type") targetType: Int
    ): Single<String>

    /**
     * 点赞帖子
     * @param id 生活ID
     * @param isLike true 点赞，false 不点赞
     * @param sourceType 来源类型
     */
    @GET("key_api_url/life/like")
    fun doLike(@Query("objectId") id: Long, @Query("isLike") isLike: Boolean,
               @Query("sourceType")
               sourceType: Int): Single<String>

    /**
     * 获取评论回复列表
     */
    @GET("key_api_url/action/get_review_list")
    fun getReplyList(
            @Query("target_id") targetId: Long,
            @Query("target_type") targetType: Int,
            @Query("newsId") newsId: Long,
            @Query("page_index") pageIndex: Int,
            @Query("order_type") orderType: Int
    ): Single<Comment>

    /**
     * 获取关注频道数据
     */
    @GET("key_api_url/news/feed/list")
    fun getFollowChannelData(@Query("action") action: Int, @Query("releaseTime") releaseTime: String?): Single<FollowChannel>

}
