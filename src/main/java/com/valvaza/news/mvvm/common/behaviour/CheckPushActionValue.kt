/*
 * Holds the user's answer to a push check as an int, matching NO, DISAGREE or AGREE.
 */
package com.valvaza.news.mvvm.common.behaviour

data class CheckPushActionValue(
    /**
     * 用户操作
     * 1：无
     * 2：不同意
     * 3：同意
     */
    val value: Int
) {
    companion object {
        const val NO = 1
        const val DISAGREE = 2
        const val AGREE = 3
    }
}
