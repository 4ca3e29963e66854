/*
 * The repository for publishing a dynamic and for one draft slot stored under DRAFT through
 * CacheManager. Saving a draft replaces the previous one, cleaning writes null into the slot, and
 * loadRestoreCache reads the slot back.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mctrelease.entity.ReleaseEntity
import com.valvaza.news.mvvm.common.data.model.PublishNewsFeedRequest
import com.valvaza.news.mvvm.common.data.network.api.PublishApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import core.data.api.helper.ApiHelper
import core.mvvm.arch.repository.BaseRepository
import io.reactivex.Single

/**
 * 发布仓库: publishes a dynamic and keeps the draft being written.
 */
class PublishRepository(
    private val publishApiService: PublishApiService,
    schedulersProvider: ApiHelper,
    private val cacheManager: CacheManager
) : BaseRepository(schedulersProvider) {

    /**
     * The call subscribes on io and delivers on the main thread, like the draft load below.
     */
    fun publishNewsFeed(request: PublishNewsFeedRequest): Single<String> =
        publishApiService.publishNewsFeed(request)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())

    fun saveDraftCache(draft: ReleaseEntity?) {
        // A null draft is passed to the cache unchanged, the same write that cleanDraftCache
        // makes.
        cacheManager.saveCacheToSP(DRAFT, draft, true)
    }

    fun cleanDraftCache() {
        // When the slot then reads back as null, the next loadRestoreCache fails with
        // NoSuchElementException, and callers must treat that error as "no draft".
        cacheManager.saveCacheToSP<ReleaseEntity>(DRAFT, null, true)
    }

    /** The saved draft; fails with NoSuchElementException when there is none. */
    fun loadRestoreCache(): Single<ReleaseEntity> = Single.fromCallable {
        // The read runs in fromCallable so the cache access happens on io. The elvis throw turns a
        // missing draft into an error, because an RxJava 2 callable may not return null.
        cacheManager.getCacheFromSP<ReleaseEntity>(DRAFT, ReleaseEntity::class.java, null, true) ?: throw NoSuchElementException("no draft")
    }.subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())

    companion object {
        private const val DRAFT = "news_feed_publish_draft"
    }
}
