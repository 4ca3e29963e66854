/*
 * Account settings page: it shows the phone number that UserUtils returns, opens
 * ChangePasswordActivity from the change-password row, and closes on back. Its three view fields
 * are filled by AccountSettingActivity_ViewBinding.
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

/**
 * 账号设置: the bound phone and the way to change the password.
 */
public class AccountSettingActivity extends BaseCheckLoginActivity {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.tv_account_phone)
    TextView tvPhone;
    @BindView(R.id.rl_change_password)
    View rlChangePassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed: the page sends no requests of its own and reads only UserUtils.
        return null;
    }

    @Override
    public void initView() {
        // The phone is read once when the view is set up, so a change made while the page stays
        // open does not appear until it is opened again.
        tvPhone.setText(UserUtils.getPhone());
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());
        rlChangePassword.setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
    }
}
