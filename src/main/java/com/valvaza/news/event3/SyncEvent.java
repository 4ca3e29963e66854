package com.valvaza.news.event3;

/**
 * Unlike the posted events in this package, this does not extend BaseEvent.
 */
public class SyncEvent {
}
