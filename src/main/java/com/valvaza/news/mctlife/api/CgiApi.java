package com.valvaza.news.mctlife.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 第三方H5 Api (the thirdH5 base URL).
 */
public interface CgiApi {
    /**
     * 校验H5传来的code
     *
     * @param code 验证码
     */
    @GET("cgi/get_code")
    Observable<BaseBean<String>> getCode(@Query("code") String code);
}
