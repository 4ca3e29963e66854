package com.valvaza.news.mctshare.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 分享Api
 */
public interface ShareApi {
    /**
     * 上报分享, body ShareParam {"newsId": ..., "target": ...}
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("action/share_news")
    Observable<BaseBean<Object>> shareNews(@Body RequestBody body);
}
