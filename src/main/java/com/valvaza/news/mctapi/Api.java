package com.valvaza.news.mctapi;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctmine.model.UploadLogFileResponse;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 通用Api: 欢迎页(会话同步)和日志上传.
 */
public interface Api {
    /**
     * 欢迎页: 下发uuid, token 和启动配置.
     */
    @GET("home/welcome")
    Observable<BaseBean<WelcomeBean>> getWelcome(@Query("registration_id") String registrationId,
                                                 @Query("user_type") String userType,
                                                 @Query("resolution") String resolution,
                                                 @Query("app_id") String appId,
                                                 @Query("app_key") String appKey,
                                                 @Query("channel") String channel,
                                                 @Query("version") String version);

    /**
     * 同欢迎页, 同步执行 (DeviceSession.syncWelcome).
     */
    @GET("home/welcome")
    Call<BaseBean<WelcomeBean>> getSyncWelcome(@Query("registration_id") String registrationId,
                                               @Query("user_type") String userType,
                                               @Query("resolution") String resolution,
                                               @Query("app_id") String appId,
                                               @Query("app_key") String appKey,
                                               @Query("channel") String channel,
                                               @Query("version") String version);

    /**
     * 日志上传: the zipped action log and the device's fields, to the report server.
     */
    @Multipart
    @POST
    Observable<UploadLogFileResponse> uploadLogFile(@Url String url, @Part List<MultipartBody.Part> parts);
}

