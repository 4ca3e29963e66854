/*
 * Reuses the history short-video grid for favorite videos, changing only which id the selected
 * items report.
 */
package com.valvaza.news.adapter

import com.valvaza.news.mvvm.common.data.model.FavoriteShortVideo

open class FavoriteShortVideoAdapter(videoList: List<FavoriteShortVideo>) : HistoryShortVideoAdapter(videoList) {
    override fun getItemIds(): LongArray {
        val ls = LongArray(getSelectedCount())
        for (i in getSelectedPositions().indices) {
            // Reads collectId rather than hisId, one per selected index, in selection order.
            ls[i] = (mData[getSelectedPositions()[i]] as FavoriteShortVideo).collectId
        }
        return ls
    }
}
