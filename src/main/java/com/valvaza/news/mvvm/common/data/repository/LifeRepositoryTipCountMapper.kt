/*
 * Writes advertising tip texts onto the entrance cards it was built with, changing them in place,
 * and returns that same list.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctmine.model.AdIconEntity
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import io.reactivex.functions.Function

internal class LifeRepositoryTipCountMapper(
        private val entranceCards: List<EntranceCard>
) : Function<List<AdIconEntity>, List<EntranceCard>> {

    override fun apply(tipCounts: List<AdIconEntity>): List<EntranceCard> {
        for (tipCount in tipCounts) {
            // Only category 0 entries are applied, and each typeList item's rating selects the
            // cards whose type equals it.
            if (tipCount.category == 0) {
                for (tip in tipCount.typeList) {
                    val rating = tip.rating
                    for (card in entranceCards) {
                        if (rating == card.type) {
                            for (ratingListBean in tip.ratingList) {
                                val entrance = card.entrance
                                if (entrance != null) {
                                    // sort is a 1-based slot: with three entrances, sort 2 sets
                                    // entrance[1].tip, while sort 0 or sort 4 is skipped.
                                    if (ratingListBean.sort > 0 && ratingListBean.sort - 1 < entrance.size) {
                                        entrance[ratingListBean.sort - 1].tip = ratingListBean.advertisingContent
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return entranceCards
    }
}
