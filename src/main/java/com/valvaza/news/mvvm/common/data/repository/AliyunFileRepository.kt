/*
 * Uploads local files to OSS by path, either one file or many, labelled with a bzType from the
 * companion constants. Both methods build a multipart body, wrap it in ProgressRequestBody and
 * send it through the same uploadFile call. The call runs on the io scheduler and delivers its
 * result on the main thread.
 */
package com.valvaza.news.mvvm.common.data.repository

import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper
import com.valvaza.news.mctrelease.entity.UploadResultEntity
import com.valvaza.news.mctutils.FileUtils
import com.valvaza.news.mvvm.common.data.network.ProgressRequestBody
import com.valvaza.news.mvvm.common.data.network.api.UploadFile2AliyunApiService
import io.reactivex.Single
import java.io.File

/**
 * 阿里云OSS上传文件的Repository
 */
class AliyunFileRepository(private val uploadFile2AliyunApiService: UploadFile2AliyunApiService,
                           schedulersProvider: ApiHelper) : BaseRepository(schedulersProvider) {

    /**
     * Pass one of these as bzType to either upload method.
     */
    companion object {
        //bzType 视频文件为"video_app_publish"
        //Vlog文件为"vlog_app_publish"
        //分享至新生活的文件为"life_app_publish"
        //动态的文件为"dynamic_app_publish"
        const val BZTYPE_VIDEO = "video_app_publish"
        const val BZTYPE_VLOG = "vlog_app_publish"
        const val BZ_TYPE_LIFE_PUBLISH = "life_app_publish"
        const val BZ_TYPE_DYNAMIC_PUBLISH = "dynamic_app_publish"
    }

    /**
     * 上传单个文件
     */
    fun upload(path: String, bzType: String): Single<UploadResultEntity> {
        val fileBody = FileUtils.fileToMultipartBody(File(path))
        val body = ProgressRequestBody(fileBody, { })
        val sts = "YOUR_ACCESS_KEY_ID"
        val st = "YOUR_ACCESS_KEY_SECRET"

        // uploadFile replies with a list even for one file. first() takes its head and fails the
        // Single if the list is empty.
        return uploadFile2AliyunApiService.uploadFile(sts, st, bzType, body)
                .map { results -> results.first() }
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.mainThread())
    }

    /**
     * 上传多个文件
     */
    fun upload(paths: List<String>, bzType: String): Single<List<UploadResultEntity>> {
        val multipartBody = FileUtils.pathsToMultipartBody(paths)
        val body = ProgressRequestBody(multipartBody, { })
        val sts = "YOUR_ACCESS_KEY_ID"
        val st = "YOUR_ACCESS_KEY_SECRET"
        // Unlike the single-file upload, the service's list is passed through unmapped.
        return uploadFile2AliyunApiService.uploadFile(sts, st, bzType, body).subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.mainThread())
    }
}
