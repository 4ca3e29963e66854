package com.valvaza.news.mctTranslate.api;

import com.valvaza.news.mctbase.BaseBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 翻译Api. ApiManager builds it against the rest base URL.
 */
public interface TranslateApi {

    /** 翻译文本: from and to are language codes (zh-Hans, km-KH, en-US); the result is the text translated. */
    @GET("translate/text")
    Observable<BaseBean<String>> translate(@Query("text") String text, @Query("from") String from, @Query("to") String to);
}
