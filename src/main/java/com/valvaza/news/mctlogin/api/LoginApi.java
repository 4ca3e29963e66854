package com.valvaza.news.mctlogin.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 注册登录Api. home/get_verify_code, home/register, home/third_party_login 由 ApiSigner 签名.
 */
public interface LoginApi {
    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     * @param type  验证码类型
     */
    @GET("home/get_verify_code")
    Observable<BaseBean<VerifyCodeBean>> getVerifyCode(@Query("mobile") String phone, @Query("type") int type);

    /**
     * 校验图形验证码 (RSA加密)
     */
    @GET("home/check_verify_code")
    Observable<BaseBean<String>> checkVerifyCode(@Query("code") String code);

    /**
     * 注册
     *
     * @param pwd 密码 (AES加密)
     */
    @POST("home/register")
    Observable<BaseBean<String>> userRegister(@Query("phone") String account, @Query("password") String pwd,
                                              @Query("code") String code, @Query("guid") String guid);

    /**
     * 找回密码
     *
     * @param pwd 新密码 (AES加密)
     */
    @POST("home/find_pwd")
    Observable<BaseBean<String>> userFindPwd(@Query("mobile") String account, @Query("verifyCode") String code,
                                             @Query("pwd") String pwd, @Query("guid") String guid);

    /**
     * 第三方登录, body ThreeLoginEntity.ThreeLoginBean
     */
    @Headers({"Content-type:application/json;charset=utf-8", "Accept:application/json"})
    @POST("home/third_party_login")
    Observable<BaseBean<LoginResultBean>> threePartyLogin(@Body RequestBody body);
}
