/*
 * Declares the HTTP endpoints the comment feature calls through Retrofit: listing, posting,
 * deleting, praising and treading on comments for short videos, live streams, articles and
 * news-feed posts. Retrofit builds the implementation at runtime. Each method returns an RxJava
 * Observable of a BaseBean wrapper, so the Retrofit instance needs an RxJava 2 call adapter, and a
 * request is sent only once the Observable is subscribed. Most methods use a fixed path resolved
 * against the Retrofit base URL. The news-feed methods instead take the full address from the
 * caller as an @Url argument. List calls yield Comment or NewsFeedComment pages, whose items
 * become Comment.ReviewListBean rows that SortComment can group under headers.
 */
package com.valvaza.news.mctcomment.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.entity.NewsFeedChildComment;
import com.valvaza.news.mctcomment.entity.NewsFeedComment;
import com.valvaza.news.mctcomment.param.ParamAddReview;
import com.valvaza.news.mctcomment.param.ParamNewsFeedAddComment;
import com.valvaza.news.mctcomment.param.ParamNewsFeedDeleteComment;
import com.valvaza.news.mctcomment.param.ParamNewsFeedPraiseComment;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommentApi {
    /**
     * 获取视频评论信息
     */
    @GET("small_video/get_small_video_review_list")
    Observable<BaseBean<Comment>> getShortVideoReviewList(@Query("target_id") long target_id,
                                                          @Query("target_type") int target_type,
                                                          @Query("page_index") int page_index, @Query("objectId") long migration_congren_id);

    /**
     * 添加视频评论
     */
    @POST("small_video/add_small_video_review")
    Observable<BaseBean<Comment.ReviewListBean>> addShortVideoComment(@Body ParamAddReview param);

    /**
     * 点赞
     *
     * @query target_id 目标id
     * @query target_type 目标类型
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("action/praise")
    Observable<BaseBean<String>> praise(@Query("target_id") String target_id, @Query("target_type") String target_type);

    /**
     * 取消点赞
     *
     * @query target_id 目标id
     * @query target_type 目标类型
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("action/cancel_praise")
    Observable<BaseBean<String>> cancel_praise(@Query("target_id") String target_id, @Query("target_type") String target_type);

    /**
     * 踩
     *
     * @query news_id 新闻id
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("action/add_tread")
    Observable<BaseBean<String>> addTread(@Query("news_id") long news_id);

    /**
     * 取消踩
     *
     * @query news_id 新闻id
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("action/cancel_tread")
    Observable<BaseBean<String>> cancelTread(@Query("news_id") long news_id);

    /**
     * 删除视频评论
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("small_video/delete_small_video_review")
    Observable<BaseBean<String>> deleteShortVideoComment(@Body String body);


    /**
     * 点赞视频评论.
     *
     * @param replyId 评论id
     * @param replyType 回复类型
     */
    @POST("small_video/review/praise/{reviewId}/{type}")
    Observable<BaseBean<String>> praiseShortVideoComment(@Path("reviewId") long replyId, @Path("type") int replyType);

    /**
     * 点赞直播评论.
     *
     * @param replyId 评论id
     * @param replyType 回复类型
     */
    @POST("live/review/praise/{reviewId}/{type}")
    Observable<BaseBean<String>> praiseLiveVideoComment(@Path("reviewId") long replyId, @Path("type") int replyType);

    /**
     * 获取评论信息 // 与上面接口类似, 只不过上面针对视频.
     *
     * @parma target_id 发表评论的对象id
     * @parma target_type 发表评论内容的类型
     * @parma page_index 页数
     */
    @GET("action/get_review_list")
    Observable<BaseBean<Comment>> getReviewList(@Query("target_id") String target_id,
                                                @Query("target_type") String target_type,
                                                @Query("page_index") int page_index,
                                                @Query("newsId") Long id);

    /**
     * Hits the same endpoint as getReviewList but sends only target_id, target_type and
     * page_index; no newsId parameter is added to the query.
     */
    @GET("action/get_review_list")
    Observable<BaseBean<Comment>> getReviewListWithSort(@Query("target_id") String target_id,
                                                        @Query("target_type") String target_type,
                                                        @Query("page_index") int page_index);

    @GET("live/get_live_review_list")
    Observable<BaseBean<Comment>> getLiveReviewList(@Query("target_id") String target_id,
                                                    @Query("target_type") String target_type,
                                                    @Query("page_index") int page_index,
                                                    @Query("liveId") Long id);

    /**
     * Same live endpoint as getLiveReviewList, but sends order_type in place of liveId; as a
     * primitive int it is always present, e.g. order_type=0 when the caller passes 0.
     */
    @GET("live/get_live_review_list")
    Observable<BaseBean<Comment>> getLiveReviewListWithSort(@Query("target_id") String target_id,
                                                            @Query("target_type") String target_type,
                                                            @Query("page_index") int page_index,
                                                            @Query("order_type") int order_type);

    /**
     * 直播发送评论
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("live/add_live_review")
    Observable<BaseBean<Comment.ReviewListBean>> addLiveReview(@Body ParamAddReview param);

    /**
     * 普通文章评论, 另一个发送接口.
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("action/add_review")
    Observable<BaseBean<Comment.ReviewListBean>> addReview(@Body ParamAddReview param);

    /**
     * Unlike deleteLiveReview and deleteShortVideoComment, which take a caller-built String body,
     * this delete puts the review id in the query string of a POST with no body, e.g.
     * action/delete_review?review_id=42.
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("action/delete_review")
    Observable<BaseBean<String>> deleteReview(@Query("review_id") long reviewId);

    /**
     * The caller builds the whole request body as one String. How it is written on the wire
     * depends on which converter the Retrofit instance uses for String bodies, so the text must
     * already match what that converter and the endpoint expect.
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST("live/delete_live_review")
    Observable<BaseBean<String>> deleteLiveReview(@Body String body);

    /**
     * 获取子评论信息
     *
     * @query baseId 请求id ，需要获取哪条评论下面的子评论就传哪条评论的baseId。
     * @query newsType 获取子评论类型
     */
    @GET("action/get_sub_review")
    Observable<BaseBean<List<Comment.ReviewListBean>>> getSubReview(@Query("baseId") String baseId,
                                                                    @Query("newsType") int newsType);

    /**
     * 普通动态评论
     **/
    @GET
    Observable<BaseBean<NewsFeedComment.ListBean>> currentNewsFeedChildComment(@Url String url
            ,@Query("id") String id);

    /**
     * 新闻动态获取 评论回复
     *
     * @query parentId 评论id
     * @query pageNum 页码
     * @query pageSize 每页数量
     */
    @GET
    Observable<BaseBean<NewsFeedChildComment>> newsFeedChildComment(@Url String url
            , @Query("parentId") String parentId
            , @Query("pageNum") int pageNum
            , @Query("pageSize") int pageSize);

    /**
     * 新闻动态获取评论
     *
     * @query pageNum 页码
     * @query pageSize 每页数量
     * @query objectId 资讯相关
     * @query sortType  排序
     */
    @GET
    Observable<BaseBean<NewsFeedComment>> newsFeedParentComment(@Url String url
            , @Query("objectId") String objectId
            , @Query("pageNum") int pageNum
            , @Query("pageSize") int pageSize
            , @Query("sortType") int sortType);

    /**
     * 新闻动态新增评论
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST
    Observable<BaseBean<NewsFeedComment.ListBean>> addNewsFeedComment(@Url String url, @Body ParamNewsFeedAddComment body);

    /**
     * 新闻动态删除评论.
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST
    Observable<BaseBean<String>> deleteNewsFeedComment(@Url String url, @Body ParamNewsFeedDeleteComment body);

    /**
     * 新闻动态点赞
     */
    @Headers({
            "Content-type:application/json;charset=utf-8",
            "Accept:application/json"
    })
    @POST
    Observable<BaseBean<String>> praiseNewsFeedComment(@Url String url, @Body ParamNewsFeedPraiseComment body);


}
