/*
 * Holds an ad id with an optional position, and maps a pop type and subtype to one of the Pop
 * constants.
 */
package com.valvaza.news.mvvm.common.behaviour

data class AdActionValue @JvmOverloads constructor(
    val ad_id: Long?,
    val position: Int? = null
) {

    companion object {
        const val Pop_New = 1
        const val Pop_Register = 2
        const val Pop_Main_Event = 3
        const val Pop_Video_Event = 4
        const val Pop_Mine_Event = 5
        const val Pop_UserPage_Event=6

        /**
         * Hot, Banner and Pop constants reuse the same numbers, so a value only has meaning
         * together with its group.
         */
        const val Hot_Task = 1
        const val Hot_Mine = 2

        const val Banner_Hot = 1
        const val Banner_Mine = 2
        const val Banner_Task = 3
        const val Banner_Shop = 4

        // The pop type is decided by the type first, then by the subtype
        fun getPopType(type: Int, subtype: Int) = when (type) {
            1 -> Pop_New
            2 -> Pop_Register
            else -> {
                when (subtype) {
                    1 -> Pop_Main_Event
                    2 -> Pop_Video_Event
                    4 -> Pop_Mine_Event
                    5 -> Pop_UserPage_Event
                    else -> 0
                }
            }
        }
    }
}
