package com.valvaza.news.mctrelease.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 上传文件Api (upload地址)
 */
public interface UpLoad2AliApi {
    /**
     * 上传文件 (加水印)
     *
     * @param bizType 业务类型, 如 dynamic_app_publish
     */
    @POST("aliyun/upload_file")
    Observable<BaseBean<List<UploadResultEntity>>> uploadFileWithRequestBodyByAli(@Query("accessKeyId") String accessKeyId,
                                                                                  @Query("accessKeySecret") String accessKeySecret,
                                                                                  @Query("bizType") String bizType,
                                                                                  @Body RequestBody body);

    /**
     * 上传文件 (无水印)
     */
    @POST("aliyun/upload_file_no_mark")
    Observable<BaseBean<List<UploadResultEntity>>> uploadFileNoMarkWithRequestBodyByAli(@Query("accessKeyId") String accessKeyId,
                                                                                        @Query("accessKeySecret") String accessKeySecret,
                                                                                        @Body MultipartBody body);
}
