/*
 * Describes one task group: its Define entries, completion and permission as Int flags, and a
 * taskType to compare with the constants below.
 */
package com.valvaza.news.mvvm.common.data.model

data class TaskInfoItem (
    val continuousCount: Int,
    val defineList:MutableList<Define>,
    val isComplete: Int,
    val taskType: Int, //任务类型 2:七日签到信息，3:新人任务,4:每日任务
    val permitOperate:  Int //是否允许操作
){
    /**
     * Only codes 2, 3 and 4 have names here.
     */
    companion object{
        /**七日签到信息*/
        const val TYPE_DAY_INFO = 2
        /**新人任务列表*/
        const val TYPE_NEWS_USER_TASK = 3
        /**每日任务列表*/
        const val TYPE_DAILY_TASK = 4
    }
}
