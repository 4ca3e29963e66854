package com.valvaza.news.mvvm.common.data.network.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 下载文件 at a full url (start-page ad files).
 */
interface DownloadApiService {

    @Streaming
    @GET
    fun download(@Url url: String): Single<ResponseBody>
}
