package com.valvaza.news.mctfeedback.api;

/**
 * 反馈Api. ApiManager builds it against the api base URL; no code of the app calls a method of it.
 */
public interface FeedbackApi {
}
