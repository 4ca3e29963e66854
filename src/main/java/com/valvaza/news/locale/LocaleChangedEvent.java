package com.valvaza.news.locale;

/** Posted when the app language changed. */
public class LocaleChangedEvent {
}
