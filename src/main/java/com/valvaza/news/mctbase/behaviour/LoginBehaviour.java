package com.valvaza.news.mctbase.behaviour;

import android.content.Context;

/**
 * A sign-in ("user_login"): how (login_type 1 code, 2 password/third party), with whom (login_org:
 * 1 phone ... 6 the third-party providers) and how many tries failed before it.
 */
public class LoginBehaviour extends BaseBehaviour {
    private int login_type;
    private int login_org;
    private int fail_count;

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public int getLogin_org() {
        return login_org;
    }

    public void setLogin_org(int login_org) {
        this.login_org = login_org;
    }

    public int getFail_count() {
        return fail_count;
    }

    public void addFailCount() {
        fail_count++;
    }

    /** Sent once a sign-in succeeds; the failures counted so far are then cleared. */
    @Override
    public void postBehaviour(Context context) {
        super.postBehaviour(context);
        fail_count = 0;
    }

    @Override
    public String getServiceName() {
        return "user_login";
    }
}
