package com.valvaza.news.mctTranslate.api;

/**
 * 翻译Api. ApiManager builds it against the rest base URL; no code of the app calls a method of it.
 */
public interface TranslateApi {
}
