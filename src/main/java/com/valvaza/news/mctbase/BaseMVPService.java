package com.valvaza.news.mctbase;

import android.app.Service;

import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;

/** A service that is the view of a presenter. */
public abstract class BaseMVPService extends Service implements BaseView {

    @Override
    public void onLoginRequired() {
        // The stored user is cleared before the login screen opens, as the screens do.
        UserUtils.clearUser();
        SmsLoginActivity.Companion.startClearTop(getApplicationContext());
    }
}
