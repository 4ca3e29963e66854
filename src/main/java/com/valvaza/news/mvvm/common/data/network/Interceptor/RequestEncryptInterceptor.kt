/*
 * Adds device, app, user and tracing headers to every outgoing request, plus a token built from
 * the request's path and parameters. When the application's released flag is false, the token is
 * ApiSigner.md5UpperCase of the string from ApiSigner.buildUnsignedUrl; otherwise
 * ApiSigner.signUrlWithToken produces it. Both helpers gather parameters the same way: from a
 * plaintext JSON body when there is a body, otherwise from the URL query. The request passed on is
 * a new copy, and the chain's original is only read.
 */
package com.valvaza.news.mvvm.common.data.network.Interceptor

import android.net.Uri
import android.text.TextUtils
import app.network.buffer.ext.isPlaintext
import com.alibaba.fastjson.util.IOUtils
import com.socks.library.KLog
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctapi.ApiSigner
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.behaviour.app.DeviceBehaviour
import com.valvaza.news.mctutils.JsonUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.UserUtils
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.HashMap
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * 请求加密拦截器
 */
class RequestEncryptInterceptor : Interceptor {
    /**
     * Fallback charset for reading the body when its content type names none.
     */
    private val UTF8 = Charset.forName("UTF-8")
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("device_id", DeviceSession.deviceId)
        builder.addHeader("device_model", DeviceSession.deviceModel)
        builder.addHeader("app_version", DeviceSession.appVersion)
        builder.addHeader("lan", DeviceSession.language)
        builder.addHeader("debug", DeviceSession.debugFlag)
        builder.addHeader("market", DeviceSession.market)
        builder.addHeader("memberId", UserUtils.getMemberId().toString() + "")
        // 根据应用状态选择 token 的计算方式
        val token: String? = if (!ValvazaApplication.getInstance().released) {
            val token1 = chain.request()

            // Reads the unmodified chain request, so the headers already added to builder never
            // take part in the token.
            val urlParam = initTokenParam(token1, DeviceSession.apiUuid)

            initTokenParamToMD5(urlParam!!)
        } else {
            val request = chain.request()
            initTokenByMD5(request, DeviceSession.apiUuid)
        }

        // TextUtils.isEmpty is also true for null, so no token header is sent when the signer
        // returns null or an empty string.
        if (!TextUtils.isEmpty(token)) builder.addHeader("token", token)
        if (!TextUtils.isEmpty(DeviceSession.apiUuid)) builder.addHeader("uuid", DeviceSession.apiUuid)
        builder.addHeader("device_type", DeviceSession.deviceType)
        // URL-encoded because OkHttp rejects header values with characters outside printable
        // ASCII, which DeviceSession.deviceNet could otherwise contain.
        builder.addHeader("device_net", URLEncoder.encode(DeviceSession.deviceNet, "UTF-8"))
        builder.addHeader("resolution", DeviceSession.resolution)
        builder.addHeader("sys_version", DeviceSession.sysVersion)
        builder.addHeader("isOpenNews", DeviceSession.isOpenNews.toString())
        val uuid = UUID.randomUUID().toString()
        // Dashes are removed, leaving 32 hex characters. RequestBehaviorInterceptor reads this
        // header from the request it sees, so it gets a value only when it runs after this
        // interceptor.
        builder.addHeader("request_uuid", uuid.replace("-".toRegex(), ""))
        builder.addHeader("server_time", DeviceSession.getServerTime().toString() + "")
        builder.addHeader("isWifi", NetworkUtils.isWifiConnected(ValvazaApplication.getInstance()).toString())
        builder.addHeader("package_type", "2")
        builder.addHeader("device_code", DeviceSession.deviceCode)
        builder.addHeader("isEmulator", DeviceBehaviour.IS_EMULATOR.toString())
        builder.addHeader("isManyOpen", DeviceBehaviour.IS_MANY_OPEN.toString())

        // addHeader appends, so a header the caller already set under the same name is kept and
        // sent twice.
        return chain.proceed(builder.build())
    }

    /**
     * md5 方式
     * @param request
     * @param uuid
     * @return
     */
    private fun initTokenByMD5(request: Request, uuid: String?): String {
        val uri = Uri.parse(request.url().toString())
        // Every "/api" and then every "/rest" anywhere in the path is removed, so
        // "/api/rest/news/list" becomes "/news/list".
        val _path = uri.path!!.replace("/api".toRegex(), "")
        val path = _path.replace("/rest".toRegex(), "")
        val parameters: MutableMap<String, Any?> = HashMap()
        // A body takes precedence: when one exists, the URL query is ignored for the token.
        if (request.body() != null) {
            try {
                val requestBuffer = Buffer()
                val requestBody = request.body()!!
                requestBody.writeTo(requestBuffer)
                val contentType = requestBody.contentType()
                val charset: Charset = contentType?.charset(UTF8) ?: UTF8
                // Only a plaintext body is parsed. A binary body, or JSON whose parsing throws
                // (the error is logged), leaves the map empty, and the token is then built from
                // the path and uuid alone.
                if (isPlaintext(requestBuffer)) {
                    parameters.putAll(JsonUtils.parseJsonToMap(requestBuffer.readString(charset)))
                }
            } catch (e: Exception) {
                KLog.e(e)
            }
        } else {
            for (key in uri.queryParameterNames) {
                parameters[key] = uri.getQueryParameter(key)!!
            }
        }
        return ApiSigner.signUrlWithToken(path, parameters, uuid)
    }

    /**
     * 拼接 token 参数
     * @param request
     * @param uuid
     * @return
     */
    private fun initTokenParam(request: Request, uuid: String?): String? {
        val uri = Uri.parse(request.url().toString())
        val _path = uri.path?.replace("/api".toRegex(), "")
        val path = _path?.replace("/rest".toRegex(), "")
        val bodyMap: MutableMap<String, Any?> = HashMap()
        if (request.body() != null) {
            try {
                val requestBuffer = Buffer()
                val requestBody = request.body()!!
                requestBody.writeTo(requestBuffer)
                val contentType = requestBody.contentType()
                val charset: Charset = contentType?.charset(IOUtils.UTF8) ?: IOUtils.UTF8
                if (isPlaintext(requestBuffer)) {
                    bodyMap.putAll(JsonUtils.parseJsonToMap(requestBuffer.readString(charset)))
                }
            } catch (e: Exception) {
                KLog.e(e)
            }
        } else {
            for (key in uri.queryParameterNames) {
                bodyMap[key] = uri.getQueryParameter(key)
            }
        }
        // Same path stripping and parameter collection as initTokenByMD5, but this returns the
        // joined string before hashing; initTokenParamToMD5 then turns it into the token.
        val urlParam = ApiSigner.buildUnsignedUrl(path, bodyMap, uuid)
        return urlParam
    }

    /**
     * 由拼接的参数计算 token
     */
    private fun initTokenParamToMD5(param: String): String? {
        return ApiSigner.md5UpperCase(param)
    }
}
