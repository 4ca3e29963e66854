/*
 * Declares the Retrofit calls for an author's videos. Add and update post the same ParamVideo
 * body, and the detail call returns a ParamVideo, so one object type serves loading, editing and
 * saving.
 */
package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctmine.param.ParamVideo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文章: a we-media author's videos.
 */
public interface ArticleApi {

    @POST("media/video/add")
    Observable<BaseBean<String>> addVideo(@Body ParamVideo video);

    @POST("media/video/update")
    Observable<BaseBean<String>> updateVideo(@Body ParamVideo video);

    /**
     * Both query values are primitives, so they are always sent in the URL.
     */
    @GET("media/video/detail")
    Observable<BaseBean<ParamVideo>> queryVideo(@Query("is_approved") int isApproved, @Query("id") long id);
}
