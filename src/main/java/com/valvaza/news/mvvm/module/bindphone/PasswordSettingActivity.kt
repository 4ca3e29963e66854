/*
 * Collects a password in et_pwd and sends it to BindPhoneViewModel.setPassword. The bind button
 * turns on only once the field holds six or more characters. passwordStatus drives the screen:
 * LOADING shows a progress overlay, FINISH shows a toast and finishes, and any other status shows
 * an error toast. The skip link and the back key both open SkipPwdDialogFragment, kept in
 * skipDialog. The finish override means every exit can open BindingPhoneSuccessActivity when
 * SystemConfig.TASK_BIND_MOBILE_ACTIVED is set.
 */
package com.valvaza.news.mvvm.module.bindphone

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.valvaza.news.mctbase.entity.SystemConfig
import com.valvaza.news.mctmine.activity.BindingPhoneSuccessActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mvvm.common.helper.SoftKeyboardHelper
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.bindphone.viewmodel.BindPhoneViewModel
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.ResourceStatus
import kotlinx.android.synthetic.main.activity_bing_phone_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PasswordSettingActivity : AbstractValvazaActivity<BindPhoneViewModel>() {

    override val viewModel: BindPhoneViewModel by viewModel()

    override val layoutRes: Int = R.layout.activity_bing_phone_password

    override fun initEventSubscribe(bus: EventBusWrapper) {}

    override fun initView() {
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.white))

        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The check runs on every edit. For example, five characters leave the button
                // disabled and grey, and a sixth enables it with the red background.
                updateBindButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        btn_bind.setOnClickListener {
            // The text is sent exactly as typed, without trimming; the result arrives later
            // through passwordStatus.
            viewModel.setPassword(et_pwd.text.toString())
            SoftKeyboardHelper.hideKeyboard(this)
        }

        tv_pwd_skip.setOnClickListener {

            // A new dialog replaces any earlier one in skipDialog, so onBackPressed reuses this
            // latest instance.
            skipDialog = SkipPwdDialogFragment().apply {
                show(supportFragmentManager)
            }
        }
        //默认强制显示密码
        et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    override fun initData() {
        // Focuses et_pwd and opens the keyboard after a delay.
        SoftKeyboardHelper.delayedShowKeyboardFocusOnEditText(this, et_pwd)
        viewModel.passwordStatus.observe(this) {
            // The status is read from the resource's extra field, not from its data.
            when (it.extra) {
                ResourceStatus.LOADING -> {
                    rl_progress.visibility = View.VISIBLE
                }

                ResourceStatus.FINISH -> {
                    rl_progress.visibility = View.GONE
                    AppUtils.showToastResource(R.string.pwd_create_success)
                    finish()
                }

                else -> {
                    rl_progress.visibility = View.GONE
                    AppUtils.showToastResource(R.string.post_error_please_skip)
                }
            }
        }
    }

    /**
     * 更新按钮背景
     */
    private fun updateBindButtonState() {
        // The length test alone decides the outcome. An empty field has length 0 and fails it just
        // as "abc" does.
        if (et_pwd.text.isNullOrEmpty() || et_pwd.text.length < 6) {
            btn_bind.isEnabled = false
            btn_bind.setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c)
            btn_bind.setTextColor(ContextCompat.getColor(this, R.color.cB30C0C1C))
        } else {
            btn_bind.isEnabled = true
            btn_bind.setBackgroundResource(R.drawable.bg_btn_coner_fffa4646)
            btn_bind.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Shared between the skip link and onBackPressed, so both show the same instance when
     * possible.
     */
    private var skipDialog: SkipPwdDialogFragment? = null
    override fun onBackPressed() {

        // While a request is in progress, back presses are ignored.
        if (rl_progress.visibility == View.VISIBLE) {
            return
        }

        // super.onBackPressed is never called. Back never closes the screen directly and only
        // offers the skip dialog.
        if (skipDialog == null) {

            skipDialog = SkipPwdDialogFragment()
        }
        skipDialog?.let {

            // Checking isVisible avoids showing the same instance a second time while it is
            // already on screen. A dismissed instance is not visible, so it is shown again.
            if (!it.isVisible) {

                skipDialog?.show(supportFragmentManager)
            }

        }
    }

    override fun finish() {
        // Both the success path and the skip dialog's activity finish pass through here.
        if (SystemConfig.TASK_BIND_MOBILE_ACTIVED) {
            BindingPhoneSuccessActivity.launch(this, SpUtils.getString(AppUtils.getContext(), "mobile"))
        }
        super.finish()
    }
}
