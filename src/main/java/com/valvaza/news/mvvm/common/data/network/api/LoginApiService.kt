package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctlogin.model.LoginResultBean
import com.valvaza.news.mctlogin.model.VerifyCodeBean
import com.valvaza.news.mctmine.model.NoviceInfoBean
import com.valvaza.news.mvvm.common.data.network.param.ParamSmsLogin
import com.valvaza.news.mvvm.common.data.network.param.ParamThreeLogin
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 登录、绑定手机、设置密码
 */
interface LoginApiService {
    /**
     * 获取短信验证码, mobile is "areaCode phone"
     */
    @GET("key_api_url/home/get_verify_code")
    fun getVerifyCode(@Query("mobile") mobile: String, @Query("type") action: Int): Single<VerifyCodeBean>

    /**
     * 验证码登录
     */
    @POST("key_api_url/home/login")
    fun smsLogin(@Body param: ParamSmsLogin): Single<LoginResultBean>

    /**
     * 密码登录, pwd is AES-encrypted
     */
    @FormUrlEncoded
    @POST("key_api_url/home/pwd_login")
    fun pwdLogin(@Field("mobile") mobile: String, @Field("pwd") pwd: String,
                 @Field("areaCode") areaCode: String): Single<LoginResultBean>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("key_api_url/home/find_pwd")
    fun userFindPwd(@Field("mobile") mobile: String, @Field("verifyCode") verifyCode: String,
                    @Field("pwd") pwd: String, @Field("areaCode") areaCode: String): Single<String>

    /**
     * 第三方登录
     */
    @POST("key_api_url/home/third_party_login")
    fun threePartyLogin(@Body param: ParamThreeLogin): Single<LoginResultBean>

    /**
     * 绑定手机号
     */
    @POST("key_api_url/user/bind_mobile")
    fun bindPhone(@Body param: ParamSmsLogin): Single<String>

    /**
     * 风控绑定手机号
     */
    @POST("key_api_url/user/risk_bind_mobile")
    fun riskBindPhone(@Body param: ParamSmsLogin): Single<String>

    /**
     * 设置密码, body {"pwd": …}
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/user/set_pwd")
    fun setUpPwd(@Body body: RequestBody): Single<String>

    /**
     * 新人信息
     */
    @GET("key_api_url/user/novice_info")
    fun getNoviceInfo(): Single<NoviceInfoBean>

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("key_api_url/home/check_sms_code")
    fun validateCode(@Field("areaCode") areaCode: String, @Field("verifyCode") verifyCode: String,
                     @Field("mobile") mobile: String): Single<String>

    /**
     * 金币任务状态
     */
    @GET("key_api_url/mission/check_mission_status")
    fun checkCoinMissionStatus(@Query("id") id: Long): Single<Any>
}
