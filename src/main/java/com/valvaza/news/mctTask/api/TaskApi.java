package com.valvaza.news.mctTask.api;

import com.valvaza.news.mctTask.entity.SignInTips;
import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 任务: sign-in state and the coins for reading what a notification opened.
 */
public interface TaskApi {

    /** 今日签到状态 (complete 0: not signed in yet) */
    @GET("mission/sign_in_info")
    Observable<BaseBean<SignInTips>> getSinInInfo();

    /** 通知打开的资讯阅读奖励, answers the coins given */
    @POST("mission/read_msg")
    Observable<BaseBean<Integer>> readNewsByNotification(@Body RequestBody body);
}
