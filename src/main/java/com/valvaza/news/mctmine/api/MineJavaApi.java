package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctlife.entity.LifeBannerEntity;
import com.valvaza.news.mctmine.model.AdIconEntity;
import com.valvaza.news.mctmine.model.InputInvitationCodeResultBean;
import com.valvaza.news.mctmine.model.NoviceInfoBean;
import com.valvaza.news.mctmine.model.PushArticle;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的Api (rest地址)
 */
public interface MineJavaApi {

    /**
     * 新手信息
     */
    @GET("mission/novice_info")
    Observable<BaseBean<NoviceInfoBean>> getNoviceInfo();

    /**
     * 弹窗列表
     *
     * @param position  弹窗位置 (DialogType.tag)
     * @param fromLogin 1 刚登录
     */
    @GET("mission/popup/list")
    Observable<BaseBean<List<LifeBannerEntity>>> getNoviceInfo2(@Query("position") int position, @Query("fromLogin") int fromLogin);

    /**
     * 推送文章弹窗
     */
    @GET("news/get_push_article")
    Observable<BaseBean<PushArticle>> getPushArticle();

    /**
     * 输入邀请码
     */
    @POST("user/input_invitation_code")
    Observable<BaseBean<String>> inputInvitationCode(@Query("code") String code);

    /**
     * 输入邀请码的奖励金币
     */
    @GET("mission/invitation/get_invitation_code_coin")
    Observable<BaseBean<InputInvitationCodeResultBean>> getInvitationCodeCoin();
}
