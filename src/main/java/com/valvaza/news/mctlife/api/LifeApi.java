package com.valvaza.news.mctlife.api;

/**
 * 生活Api. ApiManager builds it against the rest base URL; no code of the app calls a method of it.
 */
public interface LifeApi {
}
