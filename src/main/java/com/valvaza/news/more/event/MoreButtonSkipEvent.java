package com.valvaza.news.more.event;

/** Posted from the "more" menu when it leads away from the screen. */
public class MoreButtonSkipEvent {
}
