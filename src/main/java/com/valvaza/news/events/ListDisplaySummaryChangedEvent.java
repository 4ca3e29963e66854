package com.valvaza.news.events;

/** Posted when the "show summary in lists" setting changes. */
public class ListDisplaySummaryChangedEvent {
}
