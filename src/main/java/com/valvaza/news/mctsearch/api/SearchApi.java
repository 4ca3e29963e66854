package com.valvaza.news.mctsearch.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctsearch.entity.SearchGuess;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 搜索Api (api地址)
 */
public interface SearchApi {
    /**
     * 猜你想搜
     */
    @GET("search/guess_words")
    Observable<BaseBean<SearchGuess>> getGuessWords();
}
