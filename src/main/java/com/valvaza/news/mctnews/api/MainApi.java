package com.valvaza.news.mctnews.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctnews.detail.model.MainSmallEntrance;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 首页入口Api
 */
public interface MainApi {
    /**
     * 首页小入口
     */
    @GET("life/small_entrance")
    Observable<BaseBean<MainSmallEntrance>> getMainSamllEntrance();

    /**
     * 邀请好友小入口, 结果为要选中的tab
     */
    @GET("mentor/relationship/small_entrance")
    Observable<BaseBean<Integer>> getInviteFriendSmallEntrance();
}
