package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctmine.model.AdIconEntity
import com.valvaza.news.mvvm.common.data.model.EntranceRsp
import io.reactivex.Single
import retrofit2.http.GET

/**
 * 生活首页接口: banners, entrance cards and the tips on the entrances.
 */
interface LifeApiService {

    @GET("key_api_url/life/banner_list?sourceType=1")
    fun getBanners(): Single<List<LifeBannerEntity>>

    /** 入口卡片 with their version */
    @GET("key_api_url/life/entrance_list")
    fun getEntranceList(): Single<EntranceRsp>

    /** 角标: the tip texts for the entrances */
    @GET("key_api_url/life/tip_count")
    fun getTipCount(): Single<List<AdIconEntity>>
}
