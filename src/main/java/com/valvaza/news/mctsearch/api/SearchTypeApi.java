/*
 * Declares the Retrofit endpoints used by search: a paged search/news query, a paged search/life
 * query and a search/history list request. Each returns an RxJava Observable of the response body
 * wrapped in BaseBean, and every argument is sent as a URL query parameter.
 */
package com.valvaza.news.mctsearch.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctsearch.entity.SearchLifeResult;
import com.valvaza.news.mctsearch.entity.SearchResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchTypeApi {
    // 搜索新闻
    @GET("search/news")
    Observable<BaseBean<SearchResult>> getSearchTypeNews(@Query("keyword") String keyword, @Query("type") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 搜索动态
    @GET("search/life")
    Observable<BaseBean<SearchLifeResult>> getSearchLifeTypeNews(@Query("keyword") String keyword, @Query("type") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 获取搜索历史
    @GET("search/history")
    Observable<BaseBean<List<ChannelListBean>>> getHistoryList(@Query("type") int type, @Query("date") long date);
}
