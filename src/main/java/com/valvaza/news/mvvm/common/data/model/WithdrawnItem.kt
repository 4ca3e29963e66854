package com.valvaza.news.mvvm.common.data.model

/**
 * 提现列表项
 */
data class WithdrawnItem(
        //钱
        val amount: Float,
        //用户头像
        val headImg: String?,
        val id: Long,
        val memberId: Long,
        //用户昵称
        val nickname: String?
)
