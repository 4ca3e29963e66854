/*
 * Receives the local path of one preloaded entrance icon and stores it on that entrance. It also
 * adds to the finished count shared by every consumer from one mapping pass. Once that count
 * equals the number of non-empty icons, it saves the response version and writes the card list to
 * the cache under a fixed key.
 */
package com.valvaza.news.mvvm.common.data.repository

import androidx.core.util.Consumer
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.news.mvvm.common.data.model.EntranceRsp
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal class LifeRepositoryEntranceIconConsumer(
        private val en: EntranceCard.Entrance,
        private val mapper: LifeRepositoryEntranceMapper,
        private val iconPosi: AtomicInteger,
        private val taskCount: Ref.IntRef, private val allIconCount: Ref.IntRef,
        private val list: MutableList<EntranceCard>, private val rsp: EntranceRsp): Consumer<String> {

    override fun accept(path: String?) {
        en.icon = path
        taskCount.element += 1
        if (taskCount.element == allIconCount.element) {
            if (list.isNotEmpty()) {
                mapper.repository.updateIconEntranceVersion(rsp.version)
                mapper.repository.cacheManager.saveCacheToSP("cache_new_life_feed_icon", list, true)
            }
        }
    }
}
