package com.valvaza.news.mctforward.api;

/**
 * 转发Api. ApiManager builds it against the rest base URL; no code of the app calls a method of it.
 */
public interface ForwardApi {
}
