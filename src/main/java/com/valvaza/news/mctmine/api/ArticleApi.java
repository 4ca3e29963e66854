package com.valvaza.news.mctmine.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文章(自媒体视频)Api
 */
public interface ArticleApi {
}
