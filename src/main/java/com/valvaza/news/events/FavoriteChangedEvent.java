package com.valvaza.news.events;

/** Posted when an article is added to or removed from the favorites. */
public class FavoriteChangedEvent {
}
