package com.valvaza.news.feature.home.event;

/**
 * Posted to bring the main screen back to its Life (hot topics) tab.
 */
public class BackLifeEvent {
}
