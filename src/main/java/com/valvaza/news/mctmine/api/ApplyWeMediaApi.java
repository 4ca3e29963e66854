package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 自媒体申请Api
 */
public interface ApplyWeMediaApi {
}
