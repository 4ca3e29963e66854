package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.entity.SystemConfig;
import com.valvaza.news.mctmine.model.GetMessageCodeBean;
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的Api (api地址)
 */
public interface MineApi {

    /**
     * 系统配置
     */
    @GET("system/get_system_config")
    Observable<BaseBean<SystemConfig>> querySystemConfig();
}
