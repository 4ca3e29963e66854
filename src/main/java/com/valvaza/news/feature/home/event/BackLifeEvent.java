package com.valvaza.news.feature.home.event;

/** Asks the main screen to go back to the Life tab. */
public class BackLifeEvent {
}
