package com.valvaza.news.events;

/** Posted when a news list finished loading. */
public class NewsListLoadCompleteEvent {
}
