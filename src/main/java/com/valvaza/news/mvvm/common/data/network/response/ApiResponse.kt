/*
 * Holds the status fields shared by API replies; isSuccess is derived from state.
 */
package com.valvaza.news.mvvm.common.data.network.response

/**
 * 接口返回的通用数据
 */
data class ApiResponse(
        var state: Int = 0,
        var error_infor: String? = null,
        var error_msg: String? = null,
        var error_code: String? = null,
        var client_msg: String? = null,
        var page_count: Int = 0
) {

    /**
     * Only state 1 counts as success, so the default 0 and any other value mean failure.
     */
    val isSuccess: Boolean
        get() = state == 1
}
