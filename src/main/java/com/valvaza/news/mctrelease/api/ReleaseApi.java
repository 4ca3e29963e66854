package com.valvaza.news.mctrelease.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctrelease.entity.EstateParamsResponseEntity;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;
import com.valvaza.news.mctrelease.entity.TypeEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发布生活信息Api. 发布的body为实体的JSON.
 */
public interface ReleaseApi {
    /** 发布广告(买卖, 优惠, 招聘, 房产) */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("life/release/ad")
    Observable<BaseBean<String>> releaseAd(@Body RequestBody body);

    /** 发布求助 */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("life/release/seek_help")
    Observable<BaseBean<String>> releaseSeekHelp(@Body RequestBody body);

    /** 发布爆料 */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("life/release/tip_off")
    Observable<BaseBean<String>> releaseTipOff(@Body RequestBody body);

    /** 发布信息 */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("life/release/message")
    Observable<BaseBean<String>> releaseMessage(@Body RequestBody body);

    /** 发布分类下的类型列表 */
    @GET("life/release/content_type")
    Observable<BaseBean<List<TypeEntity>>> getContentType(@Query("parentId") int parentId);

    /** 房地产的房屋类型列表 */
    @GET("life/release/estate_type")
    Observable<BaseBean<List<EstateParamsResponseEntity>>> getEstateType1List(@Query("parentId") long parentId);

    /** 房地产的房屋状态列表 */
    @GET("life/release/estate_style")
    Observable<BaseBean<List<EstateParamsResponseEntity>>> getEstateType2List(@Query("parentId") long parentId);

    /** 省份列表 */
    @GET("life/release/province_list")
    Observable<BaseBean<List<ProvinceEntity>>> getProvinceList();
}
