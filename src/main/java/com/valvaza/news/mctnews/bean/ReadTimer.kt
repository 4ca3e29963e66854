package com.valvaza.news.mctnews.bean

//读取服务器的配置项目读阅读时间配置
data class ReadTimer(

    //领取金币数
    val coin: Int,
    //客户端倒计时间
    val intervalTime: Int ?,
    //0.限制条数 1.不限制条数
    val limitCount: Int,
    //状态值1，显示；0,隐藏
    val status: Int
) {
    /**
     * These are the values of status. Compare against them, not the bare numbers 1 and 0.
     */
    companion object {

        const val show = 1

        const val hide = 0
    }
}
