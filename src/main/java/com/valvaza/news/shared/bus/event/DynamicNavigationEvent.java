package com.valvaza.news.shared.bus.event;

/** Asks the main screen to open the dynamic (posts) tab. */
public class DynamicNavigationEvent extends com.valvaza.news.event3.BaseEvent {
}
