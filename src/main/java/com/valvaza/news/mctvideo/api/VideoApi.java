package com.valvaza.news.mctvideo.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctvideo.entity.VideoChannel;
import com.valvaza.news.mctvideo.entity.VideoDetail;
import com.valvaza.news.mctvideo.entity.VideoLive;
import com.valvaza.news.mctvideo.entity.VideoLiveDetail;
import com.valvaza.news.mctvideo.entity.VideoLiveDetailCount;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.news.mctvideo.entity.VideoRelated;
import com.valvaza.news.mvvm.common.data.model.VideoRecommend;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 视频API类
 */
public interface VideoApi {


    /**
     * 获取直播内容更新情况
     *
     * @param ids 直播Id
     * @return 直播状态列表
     */
    @GET("live/status")
    Observable<BaseBean<List<VideoLiveNewsStatus>>> getLiveListStatus(@Query("ids") String ids);

    /**
     * 视频直播异步统计详情
     *
     * @param liveId 直播ID
     */
    @GET("live/asyn_detail")
    Observable<BaseBean<VideoLiveDetailCount>> getVideoLiveDetailCount(@Query("id") long liveId);

    /**
     * 获取视频详情
     *
     * @param newsId   稿件ID
     * @param newsType 稿件类型
     * @return 视频详情
     */
    @GET("news/get_news_detail?author_check=1")
    Observable<BaseBean<VideoDetail>> getVideoNewsDetail(@Query("news_id") long newsId, @Query("news_type") int newsType);

    /**
     * 获取视频详情
     * @param newsId 稿件ID
     * @param newsType 稿件类型
     * @param author_check 是否作者校验
     * @return 视频详情
     */
    @GET("news/get_news_detail")
    Observable<BaseBean<VideoDetail>> getVideoNewsDetail(@Query("news_id") long newsId, @Query("news_type") int newsType, @Query("author_check") int author_check);

    /**
     * 视频列表相关信息
     *
     * @param channelId      频道ID
     * @param action         操作类型
     * @param index          推荐位
     * @param is_video       是否视频
     * @param recommendType  推荐类型
     * @param lastReleaseTime 发布时间
     * @return 视频新闻列表
     */
    @GET("news/get_channel_list")
    Observable<BaseBean<List<VideoNews>>> getVideoNewsList(
            @Query("channel_id") int channelId,
            @Query("action") int action,
            @Query("index") int index,
            @Query("is_video") int is_video,
            @Query("recommendType") int recommendType,
            @Query("lastReleaseTime") long lastReleaseTime);

    /**
     * 视频详情相关信息
     *
     * @param newsId 稿件ID
     * @return 相关新闻列表
     */
    @GET("news/get_video_related_list")
    Observable<BaseBean<VideoRelated>> getVideoRelated(@Query("news_id") long newsId);

    /**
     * 视频详情相关信息(分页)
     *
     * @param newsId 稿件ID
     * @param pageIndex 页码
     * @return 相关新闻列表
     */
    @GET("news/video/relevantVideoByPage/list")
    Observable<BaseBean<VideoRecommend>> getVideoRelevantList(@Query("newsId")Long newsId, @Query("pageIndex") int pageIndex);

    /**
     * 视频详情推荐列表信息
     *
     * @param newsId 稿件ID
     * @param relevantId 相关ID
     * @return 推荐列表
     */
    @GET("news/video/recommend/list")
    Observable<BaseBean<VideoRecommend>> getVideoRecommendList(@Query("newsId")Long newsId, @Query("relevantId")Long relevantId);

    /**
     * 获取视频直播详情
     *
     * @param liveId 直播ID
     * @return 直播详情
     */
    @GET("live/detail")
    Observable<BaseBean<VideoLiveDetail>> getVideoLiveDetail(@Query("id") long liveId);

    /**
     * 获取视频直播列表
     * @return 直播列表
     */
    @GET("live/list")
    Observable<BaseBean<List<VideoLive>>> getLiveList();

    /**
     * 获取视频频道列表
     * @return 频道列表
     */
    @GET("channel/get_video_channel_list")
    Observable<BaseBean<VideoChannel>> getVideoChannelList();

    /**
     * 直播点赞
     *
     * @param liveId 直播Id
     * @param like   是否点赞
     */
    @GET("live/like")
    Observable<BaseBean<String>> like(@Query("id") long liveId,
                                 @Query("like") boolean like);

    /**
     * 直播踩
     *
     * @param liveId 直播Id
     * @param tread  是否踩
     */
    @GET("live/tread")
    Observable<BaseBean<String>> tread(@Query("id") long liveId,
                                     @Query("tread") boolean tread);

    /**
     * 点赞
     * @param targetId 目标ID
     * @param targetType 目标类型
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/praise")
    Observable<BaseBean<String>> praise(@Query("target_id") String targetId, @Query("target_type") String targetType);

    /**
     * 取消点赞
     * @param targetId 目标ID
     * @param targetType 目标类型
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/cancel_praise")
    Observable<BaseBean<String>> cancel_praise(@Query("target_id") String targetId, @Query("target_type") String targetType);

    /**
     * 更新视频播放次数
     * @param news_id 稿件ID
     */
    @GET("news/update_video_playtimes")
    Observable<BaseBean<String>> update_video_playtimes(@Query("news_id") long news_id);
}
