/*
 * Declares the two Retrofit calls of the we-media application: one reads the state of the user's
 * application, the other posts a filled-in ParamSaveApply.
 */
package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctmine.param.ParamSaveApply;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 自媒体申请
 */
public interface ApplyWeMediaApi {

    /** the state of the user's application (4050201: none yet) */
    @GET("media/is_apply")
    Observable<BaseBean<Integer>> isApply();

    /**
     * Sends the whole ParamSaveApply as the request body; the answer carries a String payload.
     */
    @POST("media/save_apply")
    Observable<BaseBean<String>> saveApply(@Body ParamSaveApply param);
}
