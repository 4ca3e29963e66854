package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mvvm.common.data.model.HotEventRsp
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo
import com.valvaza.news.mvvm.common.data.model.TaskInfoItem
import com.valvaza.news.mvvm.common.data.model.WalletInfo
import com.valvaza.news.mvvm.common.data.model.WithdrawnItem
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 任务中心接口
 */
interface TaskCenterApiService {
    /**
     * 完成阅读任务弹窗
     */
    @POST("key_api_url/mission/popup/complete_index_popup")
    fun completeClickReadTaskDialog(): Single<String>

    /**
     * 获取 Banner 图
     */
    @GET("key_api_url/life/banner_list?sourceType=15")
    fun getBanners(): Single<List<LifeBannerEntity>>

    /**
     * 获取余额提现列表
     */
    @GET("key_api_url/shop/wallet/withdraw/show_withdrawors")
    fun getWithdrawnList(): Single<List<WithdrawnItem>>

    /**
     * 获取任务列表
     */
    @GET("key_api_url/mission/index")
    fun getTasksInfo(): Single<List<TaskInfoItem>>

    /**
     * 获取钱包信息
     */
    @GET("key_api_url/mission/current_amount")
    fun getWalletInfo(): Single<WalletInfo>

    /**
     * 用户签到
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/mission/sign_in")
    fun sign(@Body body: RequestBody): Single<Int>

    /**
     * 观看广告任务
     */
    @GET("key_api_url/mission/watch_advise")
    fun watchADGetCoin(): Single<Int>

    /**
     * 获取会员信息
     */
    @GET("key_api_url/user/get_member_info")
    fun getMemberInfo(@Query("memberId") memberId: Long): Single<MemberUserInfo>

    /**
     * 获取热门活动列表
     */
    @GET("key_api_url/user/get_promotional_list")
    fun getHotEventList(@Query("page_index") page_index: Int): Single<HotEventRsp>

}
