/*
 * Fetches subjects from the search API, either a hot list capped by a limit or keyword matches by
 * page. Each call is a Single subscribed on the IO scheduler and observed on the main thread.
 * Neither call caches results or recovers from errors.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.valvaza.news.mvvm.common.data.model.Subject
import com.valvaza.news.mvvm.common.data.network.api.SearchApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper
import io.reactivex.Single

/**
 * 文件名：SearchRepository
 */
class SearchRepository(
    private val searchApiService: SearchApiService,
    private val cacheManager: CacheManager,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    /**
     * 搜索热门话题
     */
    fun searchHotSubjectsList(limit: Int): Single<List<Subject>> {
        // Returns the API's list as it is, and passes limit through unchecked.
        return searchApiService.searchHotSubjects(limit)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    /**
     * 搜索话题
     */
    fun searchSubjectsList(
        keyword: String,
        page: Int,
        showPage: Int
    ): Single<List<Subject>> {
        // Takes only the response's data property, so callers get just the list of subjects.
        return searchApiService.searchSubjects(keyword, page, showPage)
            .map { it.data }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }
}
