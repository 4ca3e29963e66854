package com.valvaza.news.mctreport.api;

/**
 * 举报Api. ApiManager builds it against the rest base URL; no code of the app calls a method of it.
 */
public interface ReportApi {
}
