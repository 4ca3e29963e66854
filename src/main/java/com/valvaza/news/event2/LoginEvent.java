/*
 * Carries whether the user is logged in; postLogin wraps the flag and posts it on the default
 * EventBus.
 */
package com.valvaza.news.event2;

import org.greenrobot.eventbus.EventBus;

public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login, long time) {
        this.login = login;
    }

    public static void postLogin(boolean login, long time) {
        EventBus.getDefault().post(new LoginEvent(login, time));
    }

    public boolean isLogin() {
        return login;
    }
}
