/*
 * Loads the list of reasons a user can pick when reporting a short video, and submits the report
 * itself. Both calls return RxJava Singles that run on the IO scheduler and deliver results on the
 * main thread. A successful, non-empty reason list from the API is saved through the CacheManager
 * under a fixed key. When that request fails, the list is parsed instead from one of three
 * built-in JSON constants, chosen by the CacheManager's language checks. The report submission has
 * no fallback, so its errors reach the subscriber.
 */
package com.valvaza.news.mvvm.common.data.repository

import com.google.gson.reflect.TypeToken
import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mctutils.JsonUtils
import com.valvaza.news.mvvm.common.data.model.ComplaintReportRequest
import com.valvaza.news.mvvm.common.data.network.api.ReportApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper
import io.reactivex.Single
import java.lang.reflect.Type

/**
 * 文件名：ReportRepository
 * 描    述：用户举报仓库
 */
class ReportRepository(
    private val reportApiService: ReportApiService,
    private val cacheManager: CacheManager,
    schedulersProvider: ApiHelper
) : BaseRepository(schedulersProvider) {

    /**
     * 获取举报原因列表
     */
    fun shortVideoComplaintReasonList(): Single<List<ReportReasonBean>> {
        // Passes 8 as the request argument. A non-empty result is saved under
        // ComplaintReasonListCache and then passed on unchanged. An empty list skips the save but
        // is still emitted, and it does not trigger the fallback below.
        return reportApiService.complaintReasonList("8".toInt())
            .map { if (it.isNotEmpty()) cacheManager.saveCacheToSP(ComplaintReasonListCache, it, true); return@map it }
            .onErrorReturn {
                // Any upstream error, from the request or from the cache save, lands here and is
                // replaced by a built-in list, so a request failure becomes a normal success
                // value.
                val defaultJson = when {
                    // The checks run in order: Chinese wins over Cambodia, and any other language
                    // falls through to the English list.
                    cacheManager.isChinese() -> shortVideoComplaintJsonCH
                    cacheManager.isCambodia() -> shortVideoComplaintJsonKH
                    else -> shortVideoComplaintJsonEN
                }
                // Generic erasure would lose the element type, so List<ReportReasonBean> is built
                // as a runtime Type and the parse yields ReportReasonBean elements.
                val type: Type = TypeToken.getParameterized(List::class.java, ReportReasonBean::class.java).type
                // A null or empty parse result becomes emptyList(), so the fallback always emits a
                // list and never null.
                JsonUtils.fromJson<List<ReportReasonBean>>(defaultJson, type)
                    ?.takeIf { it.isNotEmpty() } ?: emptyList()
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    /**
     * 举报
     */
    fun complaintShortVideo(complaintRequest: ComplaintReportRequest): Single<String> {
        // Sends the request as given. Errors are not caught here and reach the subscriber.
        return reportApiService.complaint(complaintRequest)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    companion object {
        /**
         * The key under which a fetched, non-empty reason list is saved in the CacheManager.
         */
        private const val ComplaintReasonListCache = "complaint_reason_list_cache"

        /**
         * Chinese fallback: five reasons with ids 1 to 5, each with objectType 1 and an empty
         * remark, in the JSON shape that is parsed into ReportReasonBean.
         */
        const val shortVideoComplaintJsonCH = "[{\n" +
                "\t\t\"id\": 1,\n" +
                "\t\t\"mainContent\": \"低俗色情\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 2,\n" +
                "\t\t\"mainContent\": \"标题党\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 3,\n" +
                "\t\t\"mainContent\": \"内容不实\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 4,\n" +
                "\t\t\"mainContent\": \"旧闻重复\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 5,\n" +
                "\t\t\"mainContent\": \"垃圾内容\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}]"

        /**
         * Fallback for any language other than Chinese or Cambodia: the same shape, with ids 33 to
         * 37.
         */
        const val shortVideoComplaintJsonEN = "[{\n" +
                "\t\t\"id\": 33,\n" +
                "\t\t\"mainContent\": \"Porn\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 34,\n" +
                "\t\t\"mainContent\": \"Clickbait\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 35,\n" +
                "\t\t\"mainContent\": \"Fake news\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 36,\n" +
                "\t\t\"mainContent\": \"Old Content\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 37,\n" +
                "\t\t\"mainContent\": \"Spam\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}]"

        /**
         * Cambodia fallback: the same shape, with ids 6 to 10.
         */
        const val shortVideoComplaintJsonKH = "[{\n" +
                "\t\t\"id\": 6,\n" +
                "\t\t\"mainContent\": \"សិចអាសអាភាស\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 7,\n" +
                "\t\t\"mainContent\": \"ចំណងជើងគណបក្ស\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 8,\n" +
                "\t\t\"mainContent\": \"មាតិកាមិនពិត\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 9,\n" +
                "\t\t\"mainContent\": \"ព័ត៌មានចាស់ម្តងទៀត\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}, {\n" +
                "\t\t\"id\": 10,\n" +
                "\t\t\"mainContent\": \"សារឥតបានការ\",\n" +
                "\t\t\"objectType\": 1,\n" +
                "\t\t\"remark\": \"\"\n" +
                "\t}]"
    }
}
