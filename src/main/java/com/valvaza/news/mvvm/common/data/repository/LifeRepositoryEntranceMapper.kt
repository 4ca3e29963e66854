/*
 * Maps an entrance response to its card list. When the response version is newer than the stored
 * one, it also prepares the cards and starts an icon preload for every entrance. Each preload gets
 * its own LifeRepositoryEntranceIconConsumer, and all of them share the counters built here.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.news.mvvm.common.data.model.EntranceRsp
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal class LifeRepositoryEntranceMapper(
        val repository: LifeRepository
) : Function<EntranceRsp, List<EntranceCard>> {

    override fun apply(rsp: EntranceRsp): List<EntranceCard> {
        val list = rsp.data.toMutableList()
        // Example: with a stored version of 2, a response version of 3 continues, while a response
        // version of 2 returns the data unchanged and starts no preloads.
        val versionChanged = rsp.version > repository.iconEntranceVersion()
        if (!versionChanged) {
            return list
        }
        val isChinese = repository.cacheManager.isChinese()
        val allIconCount = Ref.IntRef()
        val cardIterator = list.iterator()
        while (cardIterator.hasNext()) {
            val card = cardIterator.next()
            if (card.type == 5 && !isChinese) {
                //非中文版去掉类型为5的卡片
                cardIterator.remove()
                continue
            }
            card.entrance?.let { iconList ->
                for (entrance in iconList) {
                    // The counting pass finishes before any preload starts, because each consumer
                    // checks its running total against this number; for example, icons "a", "" and
                    // "b" give 2.
                    if (!entrance.icon.isNullOrEmpty()) {
                        allIconCount.element++
                    }
                    entrance.cardType = card.type
                }
            }
        }
        val taskCount = Ref.IntRef()
        val iconPosi = AtomicInteger()
        for (card in list) {
            card.entrance?.let { iconList ->
                for (en in iconList) {
                    val onImageReadyListener = LifeRepositoryEntranceIconConsumer(en,
                            this, iconPosi, taskCount, allIconCount, list, rsp)
                    repository.cacheManager.preloadImageRes(en.icon, "lifeicon${iconPosi.incrementAndGet()}",
                            "life_icon_image", onImageReadyListener)
                }
            }
        }
        // Returns a copy, while the consumers keep the working list and later cache it.
        return list.toList()
    }

}
