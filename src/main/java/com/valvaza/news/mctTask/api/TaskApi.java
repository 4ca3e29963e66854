package com.valvaza.news.mctTask.api;

import com.valvaza.news.mctTask.entity.SignInTips;
import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 任务Api
 */
public interface TaskApi {
    /**
     * 签到提示信息
     */
    @GET("mission/sign_in_info")
    Observable<BaseBean<SignInTips>> getSinInInfo();

    /**
     * 通过通知阅读新闻, body {"newsId": id}; 结果为获得的金币
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("mission/read_news_by_notification")
    Observable<BaseBean<Integer>> readNewsByNotification(@Body RequestBody body);
}
