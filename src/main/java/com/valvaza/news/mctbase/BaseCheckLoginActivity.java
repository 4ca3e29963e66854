/*
 * Login-required screens that open the SMS login for a result from this activity, instead of
 * restarting it from the application context. They finish themselves when request 3 returns result
 * code 30.
 */
package com.valvaza.news.mctbase;

import android.content.Intent;

import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctutils.UserUtils;

public abstract class BaseCheckLoginActivity<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    public void onLoginRequired() {
        UserUtils.logout();
        SmsLoginActivity.Companion.startForResult(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishing happens before super, so BaseActivity still handles its own request codes,
        // such as the LINE login result.
        if (requestCode == 3 && resultCode == 30) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
