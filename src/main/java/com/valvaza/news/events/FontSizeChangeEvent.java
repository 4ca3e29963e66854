package com.valvaza.news.events;

/** Posted when the font size setting changes; screens re-read it from SpUtils. */
public class FontSizeChangeEvent {
}
