/*
 * Pairs a nullable message text with its count, compared by value.
 */
package com.valvaza.news.mvvm.common.data.model

data class SysMessageHeader(
    val sys_msg_content: String?,
    val sys_msg_count: Int
) {
}
