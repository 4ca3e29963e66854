package com.valvaza.news.mctranking.api;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctranking.bean.RankingBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 排行榜Api (the rest base URL): the hot ranking and the share ranking.
 */
public interface RankingApi {
    @GET("ranking/hot")
    Observable<BaseBean<List<RankingBean>>> getHotRanking();

    @GET("ranking/share")
    Observable<BaseBean<List<RankingBean>>> getShareRanking();
}
