/*
 * Holds one task record that also serves as a row in a multi-type list, because getItemType
 * returns taskType and the TYPE_ constants pick the row kind. The companion factories build
 * non-task rows by passing zero or null for every constructor field. They then set taskType and
 * the one payload that row needs.
 */
package com.valvaza.news.mvvm.common.data.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valvaza.news.mctlife.entity.LifeBannerEntity

data class Define(
        val amount: Double,
        val coin: Int,
        val desc: String?,
        val executeCount: Int,
        val id: Int,
        var intervalTime: Long,
        val isCoin: Int,
        val limitCount: Int,
        var status: Int,
        val taskName: String?,
        val remark: String?,
        val showHighest : Int,
        var isOnline : Int,
    var noviceOver : Int,
    var coinCap : Int,
    var accumulateCoin : Long,
   var readPopup : Int
): MultiItemEntity {


    var hotEvent: HotEvent? = null

    var isLastTask: Boolean = false

    var taskType: Int = 0

    var ads: List<LifeBannerEntity>? = null

    /**
     * Only a status of 1 counts as done, so factory rows, which carry 0, are never done.
     */
    fun isDone(): Boolean = status == 1

    companion object {
        const val TYPE_AD = 1
        const val TYPE_ACTIVITY = 2
        const val TYPE_NEW_USER_TASK = 3

        const val TYPE_DAILY_TASK = 4


        const val TYPE_TITLE = 5

        const val TYPE_PRORGESS = 6

        fun hotEvent(hotEvent: HotEvent) = Define(
            0.0,0,null,0,0,0,0,0,0,null,null,0,0,0,0,0,0
        ).also {
            it.taskType = TYPE_ACTIVITY
            it.hotEvent = hotEvent
        }

        /**
         * The title text is stored in taskName, since there is no separate field for it.
         */
        fun title(title: String?) = Define(
            0.0,0,null,0,0,0,0,0,0,title,null,0,0,0,0,
            0,0).also{
            it.taskType = TYPE_TITLE
        }

        fun ad(ads: List<LifeBannerEntity>?) = Define(
                0.0,0,null,0,
            0,0,0,0,0,null,null,0,0,0,
            0,0,0).also {
            it.taskType = TYPE_AD
            it.ads = ads
        }

        /**
         * Copies only noviceOver, coinCap and accumulateCoin, so a task with coinCap 500 gives a
         * progress row with coinCap 500 and everything else zero.
         */
        fun progress(defineItem: Define) = Define(
                0.0,0,null,0,
                0,0,0,0,0,null,null,0,0,defineItem.noviceOver,defineItem.coinCap,defineItem.accumulateCoin,0).also {
            it.taskType = TYPE_PRORGESS
        }
    }

    override fun getItemType(): Int {
     return taskType
    }
}
