package com.valvaza.news.mvvm.common.data.model

/**
 * 钱包信息
 */
data class WalletInfo(
        //钱包可用余额
        val amount: Double,
        //糖果数量
        val coin: Int,
        //糖果兑换比率
        val rate: Double,
        //总收入
        val totalIncome: Double
)
