package com.valvaza.news.mvvm.common.data.network.Interceptor

import android.text.TextUtils
import app.network.buffer.ext.isPlaintext
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.behaviour.app.AppRequestBehaviour
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.ResponseBody
import okhttp3.Response
import okio.Buffer

/**
 * Records a behaviour entry before the call and completes it after, then logs a summary of the
 * request and response. The response body is read in full and rebuilt so callers can still read it.
 */
class RequestBehaviorInterceptor : Interceptor {

    private val UTF8 = Charset.forName("UTF-8")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val startTime = System.currentTimeMillis()

        //请求行为
        val appRequestBehaviour = AppRequestBehaviour()
        appRequestBehaviour.setUrl(request.url().encodedPath())
        appRequestBehaviour.setParams(request.url().encodedQuery())
        appRequestBehaviour.setRequest_time(appRequestBehaviour.dateTime)
        appRequestBehaviour.setRequest_method(
                request.method()
        )
        // RequestEncryptInterceptor adds request_uuid, so this is null unless that interceptor
        // runs earlier in the chain.
        appRequestBehaviour.setRequest_uuid(request.header("request_uuid"))
        // Stored before proceeding so the entry can be fetched again by the same encoded path once
        // the response arrives.
        AppRequestBehaviour.putAppBehaviour(appRequestBehaviour)

        val response = chain.proceed(chain.request())

        val execTime = System.currentTimeMillis() - startTime

        // Taken before string() consumes the body, so the rebuilt body keeps the same content
        // type.
        val mediaType = response.body()!!.contentType()
        // string() reads the whole body and closes it. The text is reused for the new body returned
        // below.
        val cloneStr = response.body()!!.string()
        // A missing server_time header gives -1.
        val serverTime = response.header("server_time", "-1")!!.toLong()
        DeviceSession.syncServerTime(serverTime, execTime)
        //------------获取请求行为-------------

        val appBehaviour = AppRequestBehaviour.getAppBehaviour(request.url().encodedPath())
        if (appBehaviour != null) {
            appBehaviour.setResponse_time(execTime)
            appBehaviour.setResponse_flag("" + response.code())
            appBehaviour.postBehaviour(ValvazaApplication.getInstance())
        }
        //------------获取请求行为-------------

        //-----------------打印上报请求数据----------------
        val requesString = request.toString()
        var requestHeader: String? = null
        try {
            if (request.headers() != null) {
                val headers = StringBuilder()
                headers.append("")
                val size = request.headers().size()
                // Builds "name: *;" pairs with values masked, for example "a: *;b: *;". With no
                // headers the string stays empty and requestHeader stays null.
                for (i in 0 until size) {
                    headers.append(request.headers().name(i))
                    headers.append(": ")
                    headers.append("*")
                    headers.append(";")
                }
                if (!TextUtils.isEmpty(headers.toString())) {
                    requestHeader = headers.toString()
                }
            }
        } catch (e: Exception) {
            // 请求头读取失败时不上报请求头
        }


        var result: String? = null
        try {
            val requestBody = request.body()
            if (requestBody != null) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val contentType = requestBody.contentType()
                val charset: Charset = contentType?.charset(UTF8) ?: UTF8
                // A non-plaintext body leaves result null. A plaintext body is logged only as
                // "text" and a multipart body only as "file".
                if (isPlaintext(buffer)) {
                    result = "text"
                    if (contentType != null) {
                        if (contentType!!.type() != null) {
                            if (contentType!!.type() == "multipart") {
                                result = "file"
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // 请求体读取失败时不上报请求体
        }

        var event = ActionEvent.requestApi(System.currentTimeMillis(),
                execTime,
                requesString,
                requestHeader,
                result,
                "",
                response.code(), "")
        EventLogger.logInfo(
                event
        )

        //-----------------打印上报请求数据----------------

        return response.newBuilder().body(ResponseBody.create(mediaType, cloneStr)).build()
    }
}
