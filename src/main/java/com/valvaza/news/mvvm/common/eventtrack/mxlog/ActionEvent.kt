package com.valvaza.news.mvvm.common.eventtrack.mxlog

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 事件类型
 */
object ActionEvent {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Locale.US keeps
     * the digits ASCII whatever the device locale is.
     */
    private val localDateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.US)
        }
    }

    /**
     * The text these builders return names an event only by its typeName line. These numeric codes
     * never appear in it.
     */
    private const val QUIT_APP = -1
    private const val OPEN_APP = 1
    private const val SCREEN_IN = 2
    private const val SCREEN_OUT = 3
    private const val SCREEN_PAUSE = 4
    private const val SCREEN_RESUME = 5
    private const val SCREEN_BACKGROUND = 6
    private const val SCREEN_BACK_FROM_BACKGROUND = 7
    private const val CLICK_ON_BACK = 8
    private const val API_REQUEST = 9
    private const val API_RESPONSE = 10
    private const val API_CALLBACK = 11
    private const val CLICK_ON_VIEW = 12
    private const val ERROR_LOG = -3

    /**
     * app打开事件
     * @param time Long 事件发生时间
     * @return String 返回事件内容
     */
    fun openApp(time: Long): String {
        // Every event is built as newline-separated "key:value" lines, with typeName always first.
        // This one is the single line "typeName:openApp".
        var event = ""
        event += "typeName:openApp"
        return event
    }

    /**
     * app关闭事件
     * @param time Long 事件发生时间
     * @return String 返回事件内容
     */
    fun quitApp(time: Long): String {
        var event = ""
        event += "typeName:quitApp"
        return event
    }

    /**
     * 页面创建
     * @param time Long 事件发生时间
     * @return String 返回字符串
     */
    fun screenIn(pageClass: String?, time: Long): String =
        screen(SCREEN_IN, "screenCreate", pageClass, time)

    /**
     * 页面销毁
     * @param time Long 事件发生时间
     * @return String 返回字符串
     */
    fun screenOut(pageClass: String?, time: Long): String =
        screen(SCREEN_OUT, "screenDestroy", pageClass, time)

    /**
     * 页面暂停
     * @param time Long 事件发生时间
     * @return String 返回字符串
     */
    fun screenPause(pageClass: String?, time: Long): String =
        screen(SCREEN_PAUSE, "screenPause", pageClass, time)

    fun screenResume(pageClass: String?, time: Long): String =
        screen(SCREEN_RESUME, "screenResume", pageClass, time)

    /**
     * Shared builder for the page and app lifecycle events. For example, screenIn("Main", t) gives
     * "typeName:screenCreate\npageClass:Main". A null pageClass is written as the text "null".
     */
    private fun screen(code: Int, typeName: String, pageClass: String?, time: Long): String {
        var event = ""
        event += "typeName:$typeName"
        event += "\npageClass:$pageClass"
        return event
    }

    /**
     * app切换到后台
     * @return String 返回字符串
     */
    fun appSwitchToBackground(pageClass: String?, time: Long): String {
        // Background and foreground switches use the same two-line format as page events and
        // differ only in typeName.
        return screen(SCREEN_BACKGROUND, "appSwitchToBackground", pageClass, time)
    }

    /**
     * app从后台切换到前台
     * @return String 返回字符串
     */
    fun appBackFromBackground(pageClass: String?, time: Long): String {
        return screen(SCREEN_BACK_FROM_BACKGROUND, "appBackFromBackground", pageClass, time)
    }

    /**
     * 人为点击返回按钮
     * @param time Long 事件发生时间
     * @return String 返回字符串
     */
    fun onBackPressed(pageClass: String?, time: Long): String {
        var event = ""
        event += "typeName:onBackPressed"
        event += "\npageClass:$pageClass"
        return event
    }

    /**
     * 接口请求
     * @param time Long 事件发生时间
     * @param url String 接口请求地址
     * @param responseMsg String 接口返回
     * @param duration Long 接口请求-响应时间
     * @return String 返回字符串
     */
    fun requestApi(
            time: Long,
            duration: Long,
            url: String?,
            header: String?,
            requestBody: String?,
            responseMsg: String?,
            isOk: Int,
            from: String?
    ): String {
        // Null values become the text "null". Values are inserted as they are, so a body or
        // response containing newlines spans extra lines, and anything splitting on "\n" must
        // allow for that.
        var event = ""
        event += "typeName:requestApi"
        event += "\ndurationTime:$duration"
        event += "\ncode:$isOk"
        event += "\nrequest:$url"
        event += "\nrequestBody:$requestBody"
        event += "\nrequestHeader:$header"
        event += "\nresponse:$responseMsg"
        return event
    }

    // 点击事件
    private fun clickView(code: Int, time: Long, pageClass: String?, viewId: Int): String {
        var event = ""
        event += "typeName:clickView"
        event += "\npageClass:$pageClass"
        event += "\nviewId:$viewId"
        return event
    }

    /**
     * 记录埋点失败
     * @param time Long 事件发生时间
     * @param error String 错误原因
     * @return String 返回字符串
     */
    fun logEventFailed(error: String?, time: Long): String {
        var event = ""
        event += "typeName:logEventFailed"
        event += "\nerror:$error"
        return event
    }

    /**
     * 接口响应
     * @param time Long 事件发生时间
     * @param success Boolean 是否成功
     * @param cls String 接口响应处理的class
     * @return String 返回字符串
     */
    fun apiCallback(time: Long, success: Boolean, cls: String?, error: String?): String {
        // success is written as "true" or "false".
        var event = ""
        event += "typeName:apiCallback"
        event += "\nsuccess:$success"
        event += "\nclassName:$cls"
        event += "\nerror:$error"
        return event
    }
}
