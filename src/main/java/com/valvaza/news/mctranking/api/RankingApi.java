package com.valvaza.news.mctranking.api;

/**
 * 排行榜Api. ApiManager builds it against the rest base URL; no code of the app calls a method of it.
 */
public interface RankingApi {
}
