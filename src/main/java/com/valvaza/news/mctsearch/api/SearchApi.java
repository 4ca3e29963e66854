package com.valvaza.news.mctsearch.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 搜索Api (api地址)
 */
public interface SearchApi {
}
