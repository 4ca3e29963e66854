/*
 * Maps a nullable integer status code to a live state.
 */
package com.valvaza.news.mctvideo.entity

enum class VideoLiveStatus(val status: Int) {
    NONE(-1), WAIT(0), LIVING(1), END(2);
    companion object {
        fun getVideoLiveStatus(integer: Int?): VideoLiveStatus {
            return when (integer) {
                // A missing code counts as WAIT, and any code other than 0, 1 or 2 gives NONE; for
                // example, 5 maps to NONE.
                null -> WAIT
                0 -> WAIT
                1 -> LIVING
                2 -> END
                else -> NONE
            }
        }
    }
}
