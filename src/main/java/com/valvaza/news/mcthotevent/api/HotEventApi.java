package com.valvaza.news.mcthotevent.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mcthotevent.entity.HotEvent;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 热点事件Api (the api base URL): the hot events (activities), a page at a time.
 */
public interface HotEventApi {
    @GET("activity/list")
    Observable<BaseBean<HotEvent>> getHotEvents(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
}
