/*
 * Runs over the incoming banner list, clears isCache on every item in place, and hands back the
 * same list object rather than a copy.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctlife.entity.LifeBannerEntity
import io.reactivex.functions.Function

/**
 * 把接口返回的banner标记为非缓存数据
 */
internal object LifeRepositoryBannerMapper : Function<List<LifeBannerEntity>,
        List<LifeBannerEntity>> {
    override fun apply(it: List<LifeBannerEntity>): List<LifeBannerEntity> {
        for (data in it) {
            data.isCache = false
        }
        return it
    }
}
