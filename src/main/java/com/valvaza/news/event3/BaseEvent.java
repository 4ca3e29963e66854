package com.valvaza.news.event3;

/**
 * Common parent of the posted events here; it carries no data.
 */
public class BaseEvent {
}
