/*
 * Declares the complaint calls: the reasons offered for a type of object, and sending a complaint.
 * Each call returns one RxJava Single.
 */
package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mvvm.common.data.model.ComplaintReportRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 举报接口
 */
interface ReportApiService {

    /**
     * 举报原因列表 of an object type (8: short video)
     */
    @GET("key_api_url/complaint/reason_list")
    fun complaintReasonList(@Query("objectType") objectType: Int): Single<List<ReportReasonBean>>

    /**
     * The ComplaintReportRequest is sent as a JSON body, and the reply is read as a raw string.
     */
    @Headers("Content-type:application/json;charset=utf-8", "Accept:application/json")
    @POST("key_api_url/complaint/add")
    fun complaint(@Body request: ComplaintReportRequest): Single<String>
}
