package com.valvaza.news.mcthotevent.api;

/**
 * 热点事件Api. ApiManager builds it against the api base URL; no code of the app calls a method of it.
 */
public interface HotEventApi {
}
