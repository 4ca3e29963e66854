package com.valvaza.news.events;

/** Posted when the app is left (back from the home screen): lists stop their work. */
public class AppExitEvent {
}
