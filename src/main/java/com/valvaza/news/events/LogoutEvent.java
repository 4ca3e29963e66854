package com.valvaza.news.events;

/** Posted when the user signs out. */
public class LogoutEvent {
}
