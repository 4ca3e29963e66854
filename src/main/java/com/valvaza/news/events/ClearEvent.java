package com.valvaza.news.events;

/** Posted when a publish screen is left with its draft saved: the release popup closes. */
public class ClearEvent {
}
