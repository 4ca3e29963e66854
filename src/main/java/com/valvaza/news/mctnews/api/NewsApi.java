package com.valvaza.news.mctnews.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;
import com.valvaza.news.mctchannel.bean.VlogCardDataEntity;
import com.valvaza.news.mctcomment.param.ParamAddReview;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctnews.bean.BaseNewsBean;
import com.valvaza.news.mctnews.bean.CoinsLimitInfo;
import com.valvaza.news.mctnews.bean.ParamGetReadCoins;
import com.valvaza.news.mctnews.bean.ReadTimer;
import com.valvaza.news.mctnews.detail.model.CommentResponseBean;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.detail.model.NewsReviewBean;
import com.valvaza.news.mctnews.detail.model.NewsVoteBean;
import com.valvaza.news.mctnews.detail.model.VoteSubmitResultBean;
import com.valvaza.news.mctnews.gallery.bean.NewsGalleryBean;
import com.valvaza.news.mctnews.list.model.RefreshTipBean;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NewsApi {

    /**
     * 新闻列表获取接口.
     *
     * @param channelId        频道号.
     * @param action           0,首次进入，下拉刷新. 1,上拉加载更多.
     * @param index            当本地有数据时，需传入最后一个报文的索引.
     * @param needTopNews      是否获取头条新闻：0，不需要；1，需要.
     * @param recommendType    1,推荐频道文章刷新回来. 0,非推荐频道文章刷新. {@code channelId}为-1时必传参数
     * @param lastReleaseTime  下拉刷新时，传入本地列表最新一条发布时间, 上拉加载更多时，传入本地列表最后一条发布时间
     */
    @GET("news/get_channel_list")
    Observable<BaseBean<List<ChannelListBean>>> getChannelList(
            @Query("channel_id") int channelId,
            @Query("action") int action,
            @Query("index") Long index,
            @Query("need_top_news") int needTopNews,
            @Query("recommendType") int recommendType,
            @Query("lastReleaseTime") long lastReleaseTime);

    /**
     * 首页新闻列表获取接口
     *
     * @param channelId     频道号.
     * @param action        0,首次进入，下拉刷新. 1,上拉加载更多.
     * @param index         当本地有数据时，需传入最后一个报文的索引.
     * @param recommendType 1,推荐频道文章刷新回来. 0,非推荐频道文章刷新. {@code channelId}为-1时必传参数
     * @param lastReleaseTime 下拉刷新时，传入本地列表最新一条发布时间, 上拉加载更多时，传入本地列表最后一条发布时间
     * @param needTopNews 是否获取头条新闻：0，不需要；1，需要.
     */
    @GET("news/get_channel_list")
    Observable<BaseNewsBean<List<ChannelListBean3_5>>> getChannelList(
        @Query("channel_id") int channelId,
        @Query("action") int action,
        @Query("index") Long index,
        @Query("recommendType") int recommendType,
        @Query("lastReleaseTime") long lastReleaseTime,
        @Query("need_top_news") int needTopNews);

    /**
     * 新闻列表获取接口.
     *
     * @param channelId        频道号.
     * @param action           0,首次进入，下拉刷新. 1,上拉加载更多.
     * @param index            当本地有数据时，需传入最后一个报文的索引.
     * @param recommendType    1,推荐频道文章刷新回来. 0,非推荐频道文章刷新. {@code channelId}为-1时必传参数
     * @param lastReleaseTime  下拉刷新时，传入本地列表最新一条发布时间, 上拉加载更多时，传入本地列表最后一条发布时间
     * @param needTopNews      是否获取头条新闻：0，不需要；1，需要.
     * @param topList          已读过的置顶新闻的id
     * @param stickVersion     置顶版本号 若和之前获取到的置顶版本号一致，将不再获取置顶新闻
     */
    @GET("news/get_channel_list")
    Observable<BaseNewsBean<List<ChannelListBean3_5>>> getChannelList(
        @Query("channel_id") int channelId,
        @Query("action") int action,
        @Query("index") Long index,
        @Query("recommendType") int recommendType,
        @Query("lastReleaseTime") long lastReleaseTime,
        @Query("need_top_news") int needTopNews,
        @Query("topList") String topList,
        @Query("stickVersion") int stickVersion);


    /**
     * 新闻列表获取接口
     *
     * @param channelId        频道号.
     * @param action           下拉刷新传0，上拉加载传1.
     * @param index            当本地有数据时，需传入最后一个报文的索引.
     * @param needTopNews      是否获取底纹新闻 0,不需要；1,需要.
     * @param isVideo          是否需要视频新闻，0,需要；1,不需要.
     * @param recommendType    1,推荐频道文章刷新回来. 0,非推荐频道文章刷新. {@code channelId}为-1时必传参数
     * @param lastReleaseTime  下拉刷新时传入当前最新一条新闻的发表时间，上拉加载传本地列表的最后一条新闻的发表时间
     * @param topicVersion     专题版本号
     * @param selectedVersion  精选版本号
     */
    @GET("news/v2/get_channel_list")
    Observable<BaseNewsBean<List<ChannelListBean3_5>>> getChannelList3_5(
        @Query("channelId") int channelId,
        @Query("action") int action,
        @Query("index") long index,
        @Query("isVideo") int isVideo,
        @Query("needTopNews") int needTopNews,
        @Query("recommendType") int recommendType,
        @Query("lastReleaseTime") long lastReleaseTime,
        @Query("topicVersion") int topicVersion,
        @Query("selectedVersion") int selectedVersion);

    /**
     * 新闻列表获取接口
     *
     * @param channelId        频道号.
     * @param action           下拉刷新传0，上拉加载传1.
     * @param index            当本地有数据时，需传入最后一个报文的索引.
     * @param needTopNews      是否获取底纹新闻 0,不需要；1,需要.
     * @param isVideo          是否需要视频新闻，0,需要；1,不需要.
     * @param recommendType    1,推荐频道文章刷新回来. 0,非推荐频道文章刷新. {@code channelId}为-1时必传参数
     * @param lastReleaseTime  下拉刷新时传入当前最新一条新闻的发表时间，上拉加载传本地列表的最后一条新闻的发表时间
     * @param topList          已读过的置顶新闻的id
     * @param stickVersion     置顶版本号 若和之前获取到的置顶版本号一致，将不再获取置顶新闻
     * @param topicVersion     专题版本号
     * @param selectedVersion  精选版本号
     */
    @GET("news/v2/get_channel_list")
    Observable<BaseNewsBean<List<ChannelListBean3_5>>> getChannelList3_5(
        @Query("channelId") int channelId,
        @Query("action") int action,
        @Query("index") long index,
        @Query("isVideo") int isVideo,
        @Query("needTopNews") int needTopNews,
        @Query("recommendType") int recommendType,
        @Query("lastReleaseTime") long lastReleaseTime,
        @Query("topList") String topList,
        @Query("stickVersion") int stickVersion,
        @Query("topicVersion") int topicVersion,
        @Query("selectedVersion") int selectedVersion);


    /**
     * 新闻详情正文获取接口.
     *
     * @param newsId   新闻Id.
     * @param newsType EnumNewsType,新闻类型
     */

    @GET("news/get_news_detail")
    Observable<BaseBean<NewsDetailBean>> getNewsDetail(
            @Query("news_id") long newsId,
            @Query("news_type") int newsType);
    /**
     * 新闻详情正文获取接口.
     *
     * @param newsId   新闻Id.
     * @param newsType EnumNewsType,新闻类型
     * @param authorCheck 是否检查作者权限0:true，1：false
     */

    @GET("news/get_news_detail")
    Observable<BaseBean<NewsDetailBean>> getNewsDetail(
        @Query("news_id") long newsId,
        @Query("news_type") int newsType,
        @Query("author_check") int authorCheck);

    /**
     * 新闻详情图集获取接口.
     *
     * @param newsId   新闻Id.
     * @param newsType EnumNewsType,新闻类型
     */
    @GET("news/get_news_detail")
    Observable<BaseBean<NewsGalleryBean>> getNewsGallery(
            @Query("news_id") long newsId,
            @Query("news_type") int newsType);
    /**
     * 新闻详情图集获取接口.
     *
     * @param newsId   新闻Id.
     * @param newsType EnumNewsType,新闻类型
     */
    @GET("news/get_news_detail")
    Observable<BaseBean<NewsGalleryBean>> getNewsGallery(
        @Query("news_id") long newsId,
        @Query("news_type") int newsType,
        @Query("author_check") int authorCheck);

    /**
     * 新闻详情正文获取接口（内容部分）.
     *
     * @param url   新闻内容链接
     */
    @GET
    Observable<String> getNewsDetailContent(@Url String url);

    /**
     * 获取新闻详情投票数据.
     * @param newsId
     */
    @GET("news/get_news_vote")
    Observable<BaseBean<NewsVoteBean>> getNewsVote(@Query("news_id") long newsId);

    /**
     * 新闻评论报文获取接口.
     *
     * @param postId  新闻Id.
     * @param newsType EnumNewsType,新闻类型
     * @param pageIndex 页索引，从0开始.
     */
    @GET("action/get_review_list")
    Observable<BaseBean<NewsReviewBean>> getNewsDetailReview(
            @Query("target_id") String postId,
            @Query("target_type") String newsType,
            @Query("page_index") int pageIndex);

    /**
     * 获取我的频道.
     */
    @GET("user/get_my_channel_list")
    Observable<BaseBean<MyChannelBean>> getMyChannel();

    /**
     * 更新频道接口
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("user/update_my_channel_list")
    Observable<BaseBean<String>> updateChannel(@Body RequestBody body);

    /**
     * 领取阅读金币
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("mission/get_read_coin")
    Single<BaseBean<Integer>> submitGetReadCoin(@Body ParamGetReadCoins data);

    /**
     * 获取频道推荐列表
     */
    @GET("channel/get_recommend_channel_list")
    Observable<BaseBean<RecommendChannelBean>> getRecommendChannel();

    /**
     * 点赞帖子详情
     *
     * @param postId   新闻Id.
     * @param newsType EnumNewsType,新闻类型
     */
    @GET("action/praise")
    Observable<BaseBean<String>> praiseNewsDetail(
        @Query("target_id") String postId,
        @Query("target_type") String newsType);

    /**
     * 取消赞帖子详情
     *
     * @param postId   新闻Id.
     * @param newsType EnumNewsType,新闻类型
     */
    @GET("action/cancel_praise")
    Observable<BaseBean<String>> cancelPraise(
        @Query("target_id") String postId,
        @Query("target_type") String newsType);

    /**
     * 加入收藏接口
     *
     * @param newsId 新闻newsId
     * @param newsType 新闻类型
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/add_favorite")
    Observable<BaseBean<String>> addNewsFavorite(@Query("news_id") String newsId, @Query("news_type") String newsType);

    /**
     * 加入收藏接口
     *
     * @param newsId 新闻newsId
     * @param authorId 用户id
     */
    @GET("small_video/action/add_collection")
    Observable<BaseBean<String>> addShortVideoFavorite(@Query("news_id") long newsId, @Query("author_id") long authorId);

    /**
     * 删除收藏接口
     *
     * @param newsId 新闻newsId
     * @param newsType 新闻类型
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/cancel_favorite")
    Observable<BaseBean<String>> deleteNewsFavorite(@Query("news_id") String newsId, @Query("news_type") String newsType);

    /**
     * 删除收藏接口
     *
     * @param newsId 新闻newsId
     */
    @GET("small_video/action/cancel_collection")
    Observable<BaseBean<String>> cancelShortVideoFavorite(@Query("news_id") long newsId);

    /**
     * 根据新闻id判断新闻是否被收藏
     *
     * @param newsId 新闻Id
     */
    @GET("news/is_collection")
    Observable<BaseBean<Boolean>> getFavorites(@Query("newsId") long newsId);

    /**
     * 不喜欢新闻详情
     * @param newsId 新闻Id
     * @param nolikeTypes 负反馈原因
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/add_like_no")
    Observable<BaseBean<String>> dislikeNewsDetail(
            @Query("news_id") long newsId,
            @Query("nolike_types") String nolikeTypes);

    /**
     * 获取关联新闻
     * @param newsId 新闻Id
     * @param newsType 新闻类型
     * @param isChange 是否切换，0，不切换；1 切换.
     * @param batchNo 批次数
     */
    @GET("news/get_related_list")
    Observable<BaseBean<List<NewsRelatedBean>>> getNewsRelated(
            @Query("news_id") long newsId,
            @Query("news_type") int newsType,
            @Query("is_change") int isChange,
            @Query("batch_no") int batchNo);

    /**
     * 提交过当前新闻的投票
     * @param requestBody 请求的body
     *
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("news/submit_news_vote")
    Observable<BaseBean<VoteSubmitResultBean>> submitNewsVote(@Body RequestBody requestBody);

    /**
     * 添加评论
     * @param paramAddReview 请求的body
     *
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/add_review")
    Observable<BaseBean<CommentResponseBean>> addReview(@Body ParamAddReview paramAddReview);

    /**
     * 用户动态
     * @param action
     * @param index
     */
    @GET("user/get_user_dynamic_channel")
    Observable<BaseBean<UserDynamicBean>> getDynamicList(@Query("action") int action,
        @Query("index") Integer index);

    // -------------------------- Vlog频道接口 begin --------------------------
    /**
     * 获取下拉刷新的数量
     */
    @GET("news/get_refresh_tip")
    Observable<BaseBean<RefreshTipBean>> getRefreshTipCount();

    /**
     * Vlog频道卡片数据
     *
     * @param channelId
     * @param recommendType
     * @param mock
     */
    @GET("news/v2/get_recommend_vlogs")
    Observable<BaseBean<VlogCardDataEntity>> getVlogCardData(@Query("channelId") int channelId, @Query("recommendType") int recommendType, @Query("mock") int mock);
    // -------------------------- Vlog频道接口 end --------------------------

    @GET("system/read_config")
    Observable<BaseBean<CoinsLimitInfo>> getNoLoginCoinsLimitReadMsg(@Query("newsType") int newsType);

    /**
     * This call carries objectId, unlike getNoLoginCoinsLimitReadMsg above, which sends only
     * newsType to a different path. Both read the same CoinsLimitInfo bean. Query names here are
     * camelCase.
     */
    @GET("mission/read_msg")
    Observable<BaseBean<CoinsLimitInfo>> getCoinsLimitReadMsg(@Query("objectId") long objectId,@Query("newsType") int newsType);

    /**
     * Read Timer
     * @param objectId
     */
    @GET("mission/readTimer")
    Observable<BaseBean<ReadTimer>> readTimer(@Query("objectId") long objectId);

    /**
     * Collect dynamic
     * @param typeCode
     * @param objectId
     * @param isCollect
     */
    @GET("life/collect")
    Observable<BaseBean<String>> collectDynamic(@Query("typeCode") int typeCode,
        @Query("objectId") long objectId, @Query("isCollect") boolean isCollect);

    /**
     * 判断用户收藏
     */
    @GET("life/isCollected")
    Observable<BaseBean<Integer>> isDynamicCollected(@Query("objectId") long objectId,
        @Query("sourceType") int sourceType);
}
