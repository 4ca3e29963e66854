/*
 * Declares the Retrofit calls of the mine screens. Each returns an RxJava Observable of a BaseBean
 * envelope, and the request goes out only when the Observable is subscribed. getMyUserInfo and
 * getUserInfoById hit the same user/get_user_info path; only the target_id query tells the server
 * whose counts to send. Phone binding is a form-encoded POST of four fields, while the other calls
 * carry at most one query value.
 */
package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.entity.SystemConfig;
import com.valvaza.news.mctmine.model.GetMessageCodeBean;
import com.valvaza.news.mctmine.model.VersionBean;
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的: the user's own data, other members' heads, messages and the system switches.
 */
public interface MineApi {

    /** 消息数与账号状态 */
    @GET("user/get_message_count")
    Observable<BaseBean<GetMessageCodeBean>> getMessageCount();

    /** 自己的主页信息 (counts) */
    @GET("user/get_user_info")
    Observable<BaseBean<UserCountInfo>> getMyUserInfo();

    /** 他人的主页信息 */
    @GET("user/get_user_info")
    Observable<BaseBean<UserCountInfo>> getUserInfoById(@Query("target_id") int targetId);

    /**
     * Takes the member as a long member_id, while getUserInfoById takes an int target_id, so
     * callers may need to convert between the two.
     */
    @GET("user/get_member_info")
    Observable<BaseBean<MemberUserInfo>> getMemberUserInfo(@Query("member_id") long memberId);

    /** 任务开关 */
    @GET("system/read_config")
    Observable<BaseBean<SystemConfig>> querySystemConfig();

    /** 绑定手机任务的金币状态 */
    @GET("mission/bind_mobile_status")
    Observable<BaseBean<Object>> checkCoinMissionStatus(@Query("member_id") long memberId);

    /** 绑定手机 */
    @FormUrlEncoded
    @POST("user/bind_mobile")
    Observable<BaseBean<String>> bindingPhone(@Field("mobile") String phone, @Field("verify_code") String verifyCode,
                                              @Field("code") String code, @Field("verify_key") String verifyKey);

    /** 退出登录 */
    @POST("user/logout")
    Observable<BaseBean<String>> logout();

    /** 最新版本 */
    @GET("system/get_version")
    Observable<BaseBean<VersionBean>> checkVersion();

    /** 小视频详情 (H5页面打开小视频) */
    @GET("small_video/get_video_detail")
    Observable<BaseBean<ShortVideo>> getVideoDetail(@Query("id") long id);
}
