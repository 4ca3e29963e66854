/*
 * Turns any error into the entrance cards given at construction, so the stream yields those cards
 * instead of failing.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.EntranceCard
import io.reactivex.functions.Function

internal class LifeRepositoryTipCountErrorHandler(
        private val entranceCards: List<EntranceCard>
) : Function<Throwable, List<EntranceCard>> {
    override fun apply(it: Throwable): List<EntranceCard> = entranceCards
}
