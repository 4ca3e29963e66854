/*
 * Models a card of entrances for a multi-type list. The card's type, one of the TYPE_ constants,
 * is returned as its item type, and each card holds a list of Entrance items.
 */
package com.valvaza.news.mvvm.common.data.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class EntranceCard(
        var name: String? = null,
        var type: Int,
        var entrance: List<Entrance>? = null,
        var link: String? = null
) : MultiItemEntity {
    override fun getItemType(): Int = type

    data class Entrance(var icon: String? = null,
                        var link: String? = null,
                        var nativeRedirect: Int,
                        val newsId: Long? = null,
                        val newsType: Int? = null,
                        val pageType: Int? = null,
                        val title: String? = null,
                        val type: Int? = null) {
        /**
         * tip and cardType are declared outside the constructor, so equals, copy and toString
         * ignore them, and they start as null and 0.
         */
        var tip: String? = null
        var cardType: Int = 0
    }

    companion object {
        const val TYPE_CONVENIENT = 1
        const val TYPE_STORES = 2
        const val TYPE_ESTATE = 3
        const val TYPE_OTHER = 4
        const val TYPE_YELLOW_PAGE = 5
    }
}
