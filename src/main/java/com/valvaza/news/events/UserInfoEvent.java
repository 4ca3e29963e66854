package com.valvaza.news.events;

/** Posted when the user's profile was loaded or changed. */
public class UserInfoEvent {
}
