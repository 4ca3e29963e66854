package com.valvaza.news.mvvm.common.data.repository

import androidx.core.util.Consumer
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mvvm.common.data.model.EntranceCard
import com.valvaza.news.mvvm.common.data.network.api.LifeApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * 生活首页仓库: banners (downloaded pictures kept in the cache), entrance cards with their icons
 * (kept until the server's version changes) and the entrance tips.
 */
class LifeRepository(
    private val lifeApiService: LifeApiService,
    val cacheManager: CacheManager,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    private fun <T> Single<T>.onSchedulers(): Single<T> =
        subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    /** The server's banners, marked not cached; on failure the cached ones, if any. */
    fun banner(): Single<List<LifeBannerEntity>> =
        lifeApiService.getBanners().map(LifeRepositoryBannerMapper)
            .onErrorResumeNext { e: Throwable ->
                val cached = cacheManager.getCacheFromSP<List<LifeBannerEntity>>(BANNER_CACHE, List::class.java, LifeBannerEntity::class.java, true)
                if (cached.isNullOrEmpty()) Single.error(e) else Single.just(cached.onEach { it.isCache = true })
            }
            .onSchedulers()

    /** Keeps the banners, their pictures now local files. */
    fun updateBannerCache(banners: List<LifeBannerEntity>) {
        cacheManager.saveCacheToSP(BANNER_CACHE, banners, true)
    }

    /** Downloads the picture into the banner folder as fileName; the consumer gets its local path. */
    fun downLoadImage(url: String?, fileName: String, consumer: Consumer<String>): Disposable =
        Single.create<String> { emitter ->
            cacheManager.preloadImageRes(url, fileName, "life_banner_image", Consumer { emitter.onSuccess(it ?: "") })
        }.subscribe({ consumer.accept(it) }, { })

    /** The cached entrance cards, else the server's. */
    fun entranceIconCache(): Single<List<EntranceCard>> {
        val cached = cacheManager.getCacheFromSP<List<EntranceCard>>(ICON_CACHE, List::class.java, EntranceCard::class.java, true)
        return if (cached.isNullOrEmpty()) entranceList() else Single.just(cached)
    }

    /** The server's entrance cards; a newer version has its icons preloaded and cached. */
    fun entranceList(): Single<List<EntranceCard>> =
        lifeApiService.getEntranceList().map(LifeRepositoryEntranceMapper(this)).onSchedulers()

    /** The cards with the server's tips on their entrances; the cards as they are if that fails. */
    fun tipCount(cards: List<EntranceCard>): Single<List<EntranceCard>> =
        lifeApiService.getTipCount().map(LifeRepositoryTipCountMapper(cards))
            .onErrorReturn(LifeRepositoryTipCountErrorHandler(cards))
            .onSchedulers()

    fun iconEntranceVersion(): Int = cacheManager.getSp().getInt(ICON_VERSION, 0, true)

    fun updateIconEntranceVersion(version: Int) {
        cacheManager.getSp().putInt(ICON_VERSION, version, true)
    }

    companion object {
        private const val BANNER_CACHE = "cache_life_banner"
        private const val ICON_CACHE = "cache_new_life_feed_icon"
        private const val ICON_VERSION = "life_icon_entrance_version"
    }
}
