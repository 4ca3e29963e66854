package com.valvaza.news.mctrelease.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发布生活信息Api. 发布的body为实体的JSON.
 */
public interface ReleaseApi {
}
