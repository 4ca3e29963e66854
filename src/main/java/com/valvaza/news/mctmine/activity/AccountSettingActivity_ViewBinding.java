/*
 * Fills AccountSettingActivity's back button, phone text and change-password row from the inflated
 * layout. The constructor looks up each id in source, checks the view's class and writes the
 * field. unbind() then sets those fields back to null and drops the target, so each binding can be
 * cleared only once.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;
import butterknife.BindView;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of AccountSettingActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class AccountSettingActivity_ViewBinding implements Unbinder {
    private AccountSettingActivity target;

    @UiThread
    public AccountSettingActivity_ViewBinding(AccountSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // so a layout change breaks the page at bind time and not at first use.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", View.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'tvPhone'", TextView.class);
        target.rlChangePassword = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rlChangePassword'", View.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSettingActivity target = this.target;
        // A second unbind() fails loudly, because target was already set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means that any later call reaches the guard
        // above.
        this.target = null;

        target.ivBack = null;
        target.tvPhone = null;
        target.rlChangePassword = null;
    }
}
