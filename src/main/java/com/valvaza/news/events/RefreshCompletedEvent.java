package com.valvaza.news.events;

/** Posted when a news list finished a refresh. */
public class RefreshCompletedEvent {
}
