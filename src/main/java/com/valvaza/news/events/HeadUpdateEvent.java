package com.valvaza.news.events;

/** Posted when the user's avatar or name was changed. */
public class HeadUpdateEvent {
}
