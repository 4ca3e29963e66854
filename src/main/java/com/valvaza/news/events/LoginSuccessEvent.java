package com.valvaza.news.events;

/** Posted once a sign-in has completed. */
public class LoginSuccessEvent {
}
