package com.valvaza.news.mctdownload.api;

/**
 * 配置图片下载Api. ApiManager builds it against the rest base URL; no code of the app calls a method of it.
 */
public interface DownloadImageConfigService {
}
