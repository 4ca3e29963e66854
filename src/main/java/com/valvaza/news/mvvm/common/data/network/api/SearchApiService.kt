/*
 * Retrofit endpoints for a paged keyword search of special subjects and a count-limited hot
 * subject list. Each returns a Single, and its query parameters also feed the token that
 * RequestEncryptInterceptor computes.
 */
package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mvvm.common.data.model.SearchSubjectsRsp
import com.valvaza.news.mvvm.common.data.model.Subject
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApiService {

    /*
    * 搜索话题
    * */
    @GET("key_api_url/search/special_subject")
    fun searchSubjects(@Query("keyword") keyword: String, @Query("pageNum") pageNum: Int, @Query(
            "pageSize") pageSize: Int): Single<SearchSubjectsRsp>

    /*
       * 热门话题
       * */
    @GET("key_api_url/search/hot_special_subject")
    fun searchHotSubjects(@Query(
            "count") count: Int): Single<List<Subject>>


}
