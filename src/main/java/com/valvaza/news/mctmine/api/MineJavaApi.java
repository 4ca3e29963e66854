/*
 * Declares the Retrofit calls for the user's own content and rewards: likes and collects, news and
 * life favorites and history, invitation and bind-phone coins, the mine page config, and the
 * we-media balance, works and notices, plus the user's articles and dynamics. Lists page in two
 * ways. Favorites, history and notices take a page number. Works, life lists, articles and
 * dynamics take a time string as the paging point. Many state changes go over GET with query
 * values, so their arguments appear in the URL. These include likes, collects, publishing or
 * withdrawing works and deleting works, life posts and dynamics.
 */
package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctlife.entity.LifeBannerEntity;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctmine.model.ArticleEntity;
import com.valvaza.news.mctmine.model.BindPhoneCoinParam;
import com.valvaza.news.mctmine.model.CurrentAmountBean;
import com.valvaza.news.mctmine.model.HistoryBean;
import com.valvaza.news.mctmine.model.InputInvitationCodeResultBean;
import com.valvaza.news.mctmine.model.LifeFavoriteEntity;
import com.valvaza.news.mctmine.model.LifeHistoryEntity;
import com.valvaza.news.mctmine.model.MediaBalanceBean;
import com.valvaza.news.mctmine.model.MinePageEntity;
import com.valvaza.news.mctmine.model.NoticeListEntity;
import com.valvaza.news.mctmine.model.NoviceInfoBean;
import com.valvaza.news.mctmine.model.PushArticle;
import com.valvaza.news.mctmine.model.RecordListBean;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mctmine.model.UserLifeListEntity;
import com.valvaza.news.mctmine.model.WorksEntity;
import com.valvaza.news.mctnews.list.model.NewsFavoritesBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的 (the Java backend): likes, favorites, follows, invitation codes, novice gifts and we-media money.
 */
public interface MineJavaApi {

    /**
     * Likes or unlikes a life post in one call, chosen by isLike, unlike the news pair below,
     * which uses two paths.
     */
    @GET("life/like")
    Observable<BaseBean<String>> doLike(@Query("view_id") long id, @Query("is_like") boolean isLike, @Query("type") int type);

    /**
     * Likes a news item; only doCancelLikeArticle, on its own path, undoes it.
     */
    @GET("action/praise")
    Observable<BaseBean<String>> doLikeArticle(@Query("news_id") long newsId, @Query("type") int type);

    /**
     * Reverses doLikeArticle for the news_id that was liked.
     */
    @GET("action/cancel_praise")
    Observable<BaseBean<String>> doCancelLikeArticle(@Query("news_id") long newsId, @Query("type") int type);

    /**
     * The isCollect key is camelCase, unlike the other keys here, and must be sent exactly so.
     */
    @GET("life/collect")
    Observable<BaseBean<String>> collectDynamic(@Query("type") int type, @Query("view_id") long viewId,
                                                @Query("isCollect") boolean isCollect);

    /** body: a FollowRequest (member id, 1 follow / 0 unfollow) */
    @POST("relationship/follow")
    Observable<BaseBean<String>> follow(@Body Object followRequest);

    /** 收藏列表 */
    @GET("action/get_favorite_list")
    Observable<BaseBean<NewsFavoritesBean>> getFavoriteList(@Query("page") int page);

    /** 批量删除收藏, favoriteIds joined by commas */
    @FormUrlEncoded
    @POST("action/delete_favorites")
    Observable<BaseBean<String>> deleteFavorites(@Field("favorite_ids") String favoriteIds);

    /** 阅读历史 */
    @GET("action/get_history_list")
    Observable<BaseBean<HistoryBean>> getHistoryList(@Query("page") int page);

    /** 删除阅读历史, ids joined by commas */
    @FormUrlEncoded
    @POST("action/delete_history")
    Observable<BaseBean<String>> deleteHistory(@Field("ids") String ids);

    /** 输入邀请码 */
    @FormUrlEncoded
    @POST("user/input_invitation_code")
    Observable<BaseBean<String>> inputInvitationCode(@Field("invite_code") String inviteCode);

    /** 输入邀请码成功后的金币奖励 */
    @GET("mission/invitation/get_code_coin")
    Observable<BaseBean<InputInvitationCodeResultBean>> getInvitationCodeCoin();

    /**
     * Posts BindPhoneCoinParam as the body and answers with the same coin bean that the invitation
     * reward uses.
     */
    @POST("mission/bind_mobile_coin")
    Observable<BaseBean<InputInvitationCodeResultBean>> getBindPhoneCoin(@Body BindPhoneCoinParam param);

    /** 我的页面配置 */
    @GET("user/mine_page")
    Observable<BaseBean<MinePageEntity>> getMinePage();

    /** 钱包 */
    @GET("mission/current_amount")
    Observable<BaseBean<CurrentAmountBean>> getCurrentAmount();

    /**
     * Reports a click by an int id, the same type as MinePageEntity.RecommendBean.id; the answer
     * payload is only a String.
     */
    @GET("user/recommend_click")
    Observable<BaseBean<String>> reportRecommendClick(@Query("id") int id);

    /**
     * The novice gift, returned as one NoviceInfoBean.
     */
    @GET("mission/novice_info")
    Observable<BaseBean<NoviceInfoBean>> getNoviceInfo();

    /** the pop-up banners of a position (tag), after a login or not */
    @GET("life/popup_list")
    Observable<BaseBean<List<LifeBannerEntity>>> getNoviceInfo2(@Query("position") int position, @Query("from_login") int fromLogin);

    /**
     * Returns a single PushArticle; its mission field must be checked before anything is shown.
     */
    @GET("news/get_push_article")
    Observable<BaseBean<PushArticle>> getPushArticle();

    /**
     * Returns a list of AdIconEntity, each grouping the icon tips of one category.
     */
    @GET("life/ad_icon")
    Observable<BaseBean<List<AdIconEntity>>> getAdIcon();

    /**
     * The three money fields of the answer arrive as strings.
     */
    @GET("media/balance")
    Observable<BaseBean<MediaBalanceBean>> getMediaBalance();

    /**
     * Returns all income and withdrawal lines in one list; it takes no paging value.
     */
    @GET("media/record_list")
    Observable<BaseBean<List<RecordListBean>>> getMediaRecordList();

    /**
     * Pages by the approve_time string rather than a page number; when the value is null, Retrofit
     * leaves that query key out.
     */
    @GET("media/works_list")
    Observable<BaseBean<WorksEntity>> getWorksList(@Query("approve_time") String approveTime);

    /**
     * Publishes the work with this news_id.
     */
    @GET("media/publish_works")
    Observable<BaseBean<String>> publishWork(@Query("news_id") long newsId);

    /**
     * Withdraws a published work by news_id.
     */
    @GET("media/withdraw_works")
    Observable<BaseBean<String>> withdrawWork(@Query("news_id") long newsId);

    /**
     * Deletes a work by news_id.
     */
    @GET("media/delete_works")
    Observable<BaseBean<String>> deleteWork(@Query("news_id") long newsId);

    /**
     * Each row here lacks content; only getNoticeDetail fills it.
     */
    @GET("media/notice_list")
    Observable<BaseBean<NoticeListEntity>> getNoticeList(@Query("page") int page);

    /**
     * Life favorites by page number; LifeFavoriteEntity never hands back a null list.
     */
    @GET("life/favorite_list")
    Observable<BaseBean<LifeFavoriteEntity>> getLifeFavoriteList(@Query("page") int page);

    /**
     * One ids form field carries the whole batch, as in deleteHistory.
     */
    @FormUrlEncoded
    @POST("life/delete_favorites")
    Observable<BaseBean<String>> deleteLifeFavorites(@Field("ids") String ids);

    /**
     * Life history by page number.
     */
    @GET("life/history_list")
    Observable<BaseBean<LifeHistoryEntity>> getLifeHistoryList(@Query("page") int page);

    /**
     * One ids form field for the whole batch of life history rows.
     */
    @FormUrlEncoded
    @POST("life/delete_history")
    Observable<BaseBean<String>> deleteLifeHistory(@Field("ids") String ids);

    /**
     * The user's own life posts, paged by release_time; a null value omits the key.
     */
    @GET("life/my_life_list")
    Observable<BaseBean<UserLifeListEntity>> getMyLifeList(@Query("release_time") String releaseTime);

    /**
     * The same list for another member, named by a long member_id.
     */
    @GET("life/user_life_list")
    Observable<BaseBean<UserLifeListEntity>> getUserLifeList(@Query("member_id") long memberId, @Query("release_time") String releaseTime);

    /**
     * id and source_type both go as strings, while BaseLifeHistoryFavoriteBean keeps sourceType as
     * an int, so the caller converts it.
     */
    @GET("life/delete_life")
    Observable<BaseBean<String>> deleteLife(@Query("id") String id, @Query("source_type") String sourceType);

    /**
     * Takes the same two values as deleteLife.
     */
    @GET("life/refresh_life")
    Observable<BaseBean<String>> refreshLife(@Query("id") String id, @Query("source_type") String sourceType);

    /**
     * member_id is an int here but a long in the member calls above.
     */
    @GET("user/article_list")
    Observable<BaseBean<ArticleEntity>> getUserArticles(@Query("member_id") int memberId, @Query("release_time") String releaseTime, @Query("news_type") int newsType);

    /**
     * Deletes by news_id together with dynamic_type.
     */
    @GET("news/delete_dynamic")
    Observable<BaseBean<String>> deleteUserArticle(@Query("news_id") long newsId, @Query("dynamic_type") int dynamicType);

    /**
     * A form-encoded delete that sends the title and media_user_id along with the news_id.
     */
    @FormUrlEncoded
    @POST("media/delete_article")
    Observable<BaseBean<String>> deleteMediaArticle(@Field("news_id") long newsId, @Field("title") String title, @Field("media_user_id") long mediaUserId);

    /**
     * Returns one notice row with the content field that list rows lack.
     */
    @GET("media/notice_detail")
    Observable<BaseBean<NoticeListEntity.ListBean>> getNoticeDetail(@Query("id") long id);

    /**
     * Returns one work, named by both news_id and news_type.
     */
    @GET("media/works_detail")
    Observable<BaseBean<WorksEntity.ListBean>> getWorksDetail(@Query("news_id") long newsId, @Query("news_type") int newsType);

    /**
     * The user's own dynamics, paged by the last_time string.
     */
    @GET("user/my_dynamic_list")
    Observable<BaseBean<UserDynamicBean>> getMyDynamicList(@Query("last_time") String lastTime);

    /**
     * Another member's dynamics, paged the same way.
     */
    @GET("user/member_dynamic_list")
    Observable<BaseBean<UserDynamicBean>> getMemberDynamicList(@Query("member_id") long memberId, @Query("last_time") String lastTime);

    /**
     * Deletes one dynamic by its long id.
     */
    @GET("user/delete_dynamic")
    Observable<BaseBean<String>> deleteDynamic(@Query("id") long dynamicId);

    /**
     * Returns the same ShortVideo type as MineApi.getVideoDetail, but from the short_video path
     * and keyed by news_id.
     */
    @GET("short_video/detail")
    Observable<BaseBean<ShortVideo>> getShortVideoDetail(@Query("news_id") long newsId);
}
