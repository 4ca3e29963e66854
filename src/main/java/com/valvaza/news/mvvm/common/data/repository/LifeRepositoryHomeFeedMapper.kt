/*
 * Concatenates the inner lists in order into one new list without changing the input; an empty
 * outer list gives an empty result.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctlife.entity.LifeRecommendation
import io.reactivex.functions.Function

/**
 * 把二维列表展开成一维列表
 */
internal object LifeRepositoryHomeFeedMapper : Function<List<List<LifeRecommendation.CardInfo>>,
        List<LifeRecommendation.CardInfo>> {
    override fun apply(list: List<List<LifeRecommendation.CardInfo>>): List<LifeRecommendation.CardInfo> {
        val data = mutableListOf<LifeRecommendation.CardInfo>()
        for (d in list) {
            data.addAll(d)
        }
        return data
    }
}
