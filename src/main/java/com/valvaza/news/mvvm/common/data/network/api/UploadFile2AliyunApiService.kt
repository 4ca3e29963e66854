package com.valvaza.news.mvvm.common.data.network.api

import com.valvaza.news.mctrelease.entity.UploadResultEntity
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 上传文件 to the file service: the multipart body of one or more files, one result per file.
 */
interface UploadFile2AliyunApiService {

    @POST("key_upload_url/file")
    fun uploadFile(@Header("sts") sts: String, @Header("st") st: String, @Query("bzType") bzType: String,
                   @Body body: RequestBody): Single<List<UploadResultEntity>>
}
