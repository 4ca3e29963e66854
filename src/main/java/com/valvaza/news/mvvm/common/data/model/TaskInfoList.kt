/*
 * Mutable holder for several Define lists and sign-in state; every list starts null, so readers
 * must handle that case.
 */
package com.valvaza.news.mvvm.common.data.model

class TaskInfoList {
    /**七日签到信息*/
    var daysDefine: List<Define>? = null
    /**签到状态*/
    var signInState: SignInState? = null
    /**新人任务列表*/
    var newUserTaskList: List<Define>? = null
    /**每日任务列表*/
    var dailyTaskList: List<Define>? = null
    /**标识赚币功能是否开启 true表示开启 false表示关闭*/
    var enableGetCoin: Boolean = true
    /**立即签到是否成功*/
    var isSignInNowSuccess: Boolean = false
    /**热门事件 */
    var hotEvents: List<Define>? = null

    /**
     * This is a single Define rather than a list, and it is also null until set.
     */
    var adList: Define? = null
}
