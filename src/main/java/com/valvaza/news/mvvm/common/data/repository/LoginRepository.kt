/*
 * Wraps each login-related call of LoginApiService in a Single that subscribes on ApiHelper's io
 * scheduler and delivers its result on the main thread. Every method only builds the request and
 * returns at once, and no network work happens until the caller subscribes. Phone-based calls take
 * area code, verification code and mobile number. These go to the service either as separate
 * arguments or packed into ParamSmsLogin.
 */
package com.valvaza.news.mvvm.common.data.repository

import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper
import com.valvaza.news.mctlogin.model.LoginResultBean
import com.valvaza.news.mctlogin.model.VerifyCodeBean
import com.valvaza.news.mctmine.model.NoviceInfoBean
import com.valvaza.news.mvvm.common.data.network.api.LoginApiService
import com.valvaza.news.mvvm.common.data.network.param.ParamSmsLogin
import com.valvaza.news.mvvm.common.data.network.param.ParamThreeLogin
import com.valvaza.news.mvvm.common.manager.CacheManager
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LoginRepository(
        private val loginApiService: LoginApiService,
        schedulersProvider: ApiHelper,
        private val cacheManager: CacheManager
    ) : BaseRepository(schedulersProvider) {

    /**
     * The service receives mobile, pwd and areaCode in that order, which differs from this
     * method's parameter order, so keep the mapping when editing either side.
     */
    fun pwdLogin(areaCode: String, pwd: String, mobile: String): Single<LoginResultBean> =
            loginApiService.pwdLogin(mobile, pwd, areaCode).subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    fun smsLogin(areaCode: String, verifyCode: String, mobile: String): Single<LoginResultBean> =
            loginApiService.smsLogin(ParamSmsLogin(areaCode, verifyCode, mobile)).subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    fun getVerifyCode(phoneNum: String, action: Int): Single<VerifyCodeBean> =
            loginApiService.getVerifyCode(phoneNum, action).subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    /**
     * The arguments are reordered here too: mobile goes first and areaCode last.
     */
    fun userFindPwd(areaCode: String, verifyCode: String, pwd: String, mobile: String): Single<String> =
            loginApiService.userFindPwd(mobile, verifyCode, pwd, areaCode).subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    /**
     * id defaults to -1L and travels inside ParamSmsLogin together with the phone fields.
     */
    fun bindPhone(areaCode: String, verifyCode: String, mobile: String, id: Long = -1L): Single<String> {
        return loginApiService.bindPhone(ParamSmsLogin(areaCode, verifyCode, mobile, id)).subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
    }

    //风控绑定手机号
    fun riskBindPhone(areaCode: String, verifyCode: String, mobile: String, id: Long = -1L): Single<String> =
            loginApiService.riskBindPhone(ParamSmsLogin(areaCode, verifyCode, mobile, id)).subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    /**
     * Sends a raw JSON body with a single pwd field instead of a parameter bean, declared as UTF-8
     * JSON.
     */
    fun setUpPassword(password: String?): Single<String> {
        return loginApiService.setUpPwd(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        JSONObject().put("pwd", password.toString()).toString())
        ).subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
    }

    fun getNoviceInfo(): Single<NoviceInfoBean> =
            loginApiService.getNoviceInfo().subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.mainThread())

    /**
     * Unlike the login calls, the arguments pass through in the same order they arrive.
     */
    fun validateCode(areaCode: String, verifyCode: String, mobile: String): Single<String> {
        return loginApiService.validateCode(areaCode, verifyCode, mobile).subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
    }

    fun checkCoinTaskStatus(id: Long): Single<Any> {
        return loginApiService.checkCoinMissionStatus(id).subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
    }

    /**
     * Only the identity fields, icon and the two type codes come from the caller, and the other
     * ParamThreeLogin slots are filled with empty strings.
     */
    fun threeLogin(openid: String?, accessToken: String?, unionid: String?, icon: String?, openIdType: Int, loginType: Int): Single<LoginResultBean> {
        return loginApiService.threePartyLogin(ParamThreeLogin(openid, accessToken, unionid, icon,
                "", openIdType, "", "", loginType)).subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
    }
}
