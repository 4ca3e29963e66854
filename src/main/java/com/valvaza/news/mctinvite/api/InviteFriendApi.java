package com.valvaza.news.mctinvite.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctinvite.entity.InviteCodeCheckSuccessInfo;
import com.valvaza.news.mctinvite.entity.InviteFriendDays;
import com.valvaza.news.mctinvite.entity.InviteFriendList;
import com.valvaza.news.mctinvite.entity.InviteFriendShare;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 类描述:邀新相关api
 */


public interface InviteFriendApi {
    /**
     * 天数奖励列表
     */
    @GET("mentor/relationship/methodList")
    Observable<BaseBean<InviteFriendDays>> getInviteFriendMethodList();


    /**
     * 邀新(好友)列表
     */
    @GET("mentor/relationship/friendList")
    Observable<BaseBean<InviteFriendList>> getInviteFriendList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * 邀请好友分享文本
     */
    @GET("mission/invitation/get_share_Copywriting")
    Observable<BaseBean<InviteFriendShare>> getInviteFriendShare();


    /**
     * 检查邀新码是否为真
     */
    @GET("mission/invitation/check_device_invite_permit")
    Observable<BaseBean<InviteCodeCheckSuccessInfo>> checkDeviceInvitePermit(@Query("code") String code);

}
