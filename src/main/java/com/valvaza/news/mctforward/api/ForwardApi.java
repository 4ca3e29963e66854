package com.valvaza.news.mctforward.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 转发Api. ApiManager builds it against the rest base URL; the body is the ForwardEntity as JSON.
 */
public interface ForwardApi {

    /** 转发新闻 */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("forward/news")
    Observable<BaseBean<String>> forwardNews(@Body RequestBody body);

    /** 转发Vlog */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("forward/vlog")
    Observable<BaseBean<String>> forwardVlog(@Body RequestBody body);

    /** 转发动态 */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("forward/dynamic")
    Observable<BaseBean<String>> forwardDynamic(@Body RequestBody body);
}
