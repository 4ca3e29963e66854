package com.valvaza.news.events;

import com.valvaza.news.mctlogin.model.LoginResultBean;

/**
 * Posted (sticky) after a login with the user it returned. fromTag names the screen that asked
 * for the login (null or "" for none); jsMethodName is the web page's function to call back.
 */
public class LoginEvent {
    private final LoginResultBean loginResult;
    private final String fromTag;
    private String jsMethodName;

    public LoginEvent(LoginResultBean loginResult) {
        this(loginResult, null);
    }

    public LoginEvent(LoginResultBean loginResult, String fromTag) {
        this.loginResult = loginResult;
        this.fromTag = fromTag;
    }

    public LoginResultBean getLoginResult() {
        return loginResult;
    }

    public LoginResultBean getUser() {
        return loginResult;
    }

    public LoginResultBean getUserInfo() {
        return loginResult;
    }

    /** The user, with the comment that was being written when the login was asked for. */
    public LoginResultBean getComment() {
        return loginResult;
    }

    public String getFromTag() {
        return fromTag;
    }

    public String getFromActivity() {
        return fromTag;
    }

    public String getJsMethodName() {
        return jsMethodName;
    }

    public void setJsMethodName(String jsMethodName) {
        this.jsMethodName = jsMethodName;
    }

    public String getExtra() {
        return jsMethodName;
    }
}
