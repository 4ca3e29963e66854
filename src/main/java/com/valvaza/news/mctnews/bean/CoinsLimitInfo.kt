/*
 * Holds the coin-limit settings for a reading task, plus companion constants for box visibility
 * results, coin-system status codes and page-type identifiers. Only needTime and state are
 * mutable. needTime defaults to 100000 and state defaults to 1, meaning no task.
 */
package com.valvaza.news.mctnews.bean

/**
 * 金币限制信息
 */
data class CoinsLimitInfo(

    //每天阅读完成后宝箱的下限
    val boxCoinDownLimit: Int,
    val boxCoinUpLimit: Int,
    val id: Int,
    // 阅读完成时间
    var needTime: Int = 100000,
    // 阅读页面状态
    // 1：无任务
    // 2：任务未完成
    // 3：任务完成，可领取
    // 4：领取完成
    var state: Int = 1,
    val type: Int,
    val upLimitTime: Int,

    //已读新闻条数
    val readCount : Int = 0

) {
    /**
     * The PAGE_ values are 1, 2, 3, 5 and 8, skipping 4, 6 and 7. PAGE_NEWS_ARRAY lists exactly
     * these five in declaration order, so a newly declared page constant is not in the array
     * unless it is added there too.
     */
    companion object {

        //宝箱显示结果
        //返回0，隐藏宝箱
        const val RESULT_HIDE = 0
        //返回1，显示宝箱
        const val RESULT_SHOW = 1

        /**
         * 金币系统单独的状态码
         * */

        /**
         * 参数异常
         * */
        const val STATE_PARAM_ERROR = 40000
        /**
         * 任务关闭
         * */
        const val STATE_TASK_CLOSE = 40104
        /**
         * 领取金币总数超过上限
         * */
        const val STATE_COINS_LIMIT = 40115
        /**
         * 当前栏目任务今日领取已达到上限
         * */
        const val STATE_TASK_LIMIT = 40116
        /**
         * 单篇新闻的领取次数已达到上限
         * */
        const val STATE_NEWS_LIMIT = 40117
        /**
         * 总计不可领取的状态，对前端命名优化状态
         * */
        const val STATE_ALL_TASK_LIMIT=40119

        // 新闻详情
        const val PAGE_NEWS_DETAIL = 0x0001
        // 图集详情
        const val PAGE_NEWS_DETAIL_GALLERY = 0x0002
        // 视频详情
        const val PAGE_NEWS_VIDEO = 0x0003
        // 极速推荐
        const val PAGE_NEWS_RECOMMEND_NEWS_FEED = 0x0005
        // VLOG
        const val PAGE_NEWS_VLOG = 0x0008

        // 页面
        val PAGE_NEWS_ARRAY = arrayOf(PAGE_NEWS_DETAIL, PAGE_NEWS_DETAIL_GALLERY, PAGE_NEWS_VIDEO, PAGE_NEWS_RECOMMEND_NEWS_FEED, PAGE_NEWS_VLOG)

    }
}
