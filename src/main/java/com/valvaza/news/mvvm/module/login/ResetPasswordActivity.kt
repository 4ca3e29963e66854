/*
 * Resets a forgotten password in two steps: a verification code is requested for the number, then
 * the code is sent with the new password. Both requests go through the view model, whose result
 * LiveData drive the progress overlay, and the number is validated before either request. A
 * finished reset stores the number and area code, posts RetrievePasswordEvent and closes the
 * screen.
 */
package com.valvaza.news.mvvm.module.login

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.event.EventBusWrapper
import app.state.ResourceStatus
import com.valvaza.news.events.RetrievePasswordEvent
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.PhoneUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.login.viewmodel.ForgotPasswordViewModel
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_reset_password.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 重置密码: a code to the phone, then the new password. On success the number and area code are
 * stored for the login page, which refills its forms on RetrievePasswordEvent.
 */
class ResetPasswordActivity : AbstractValvazaActivity<ForgotPasswordViewModel>() {

    override val viewModel: ForgotPasswordViewModel by viewModel()

    override val layoutRes: Int = R.layout.activity_reset_password

    override fun initEventSubscribe(bus: EventBusWrapper) {}

    override fun initView() {
        // The form starts from the last stored number and area code, and uses 855 when no area
        // code is stored.
        val savedAreaCode = SpUtils.getString(this, "user_area_code")
        tv_area_code.text = if (TextUtils.isEmpty(savedAreaCode)) "855" else savedAreaCode
        et_phone_num.setText(SpUtils.getString(this, "user_user_name"))
        ibtn_back.setOnClickListener { finish() }
        tv_get_code.setOnClickListener {
            if (validatePhoneNumber()) {
                viewModel.requestVerifyCode(tv_area_code.text.toString(), et_phone_num.text.toString(), CODE_TYPE_PASSWORD)
            }
        }
        btn_reset.setOnClickListener {
            val pwd = et_password.text.toString()
            when {
                // Checks run in order and only the first failure shows a toast.
                // validatePhoneNumber shows its own toast, so its branch does nothing. A password
                // of 6 to 20 characters is accepted, while lengths such as 5 or 21 are refused.
                !validatePhoneNumber() -> {}
                TextUtils.isEmpty(et_verify_code.text) -> AppUtils.showToast(AppUtils.getString(R.string.login_code_hint))
                pwd.length < 6 || pwd.length > 20 -> AppUtils.showToast(AppUtils.getString(R.string.input_6_number_password))
                else -> viewModel.resetPassword(tv_area_code.text.toString(), et_verify_code.text.toString(),
                        pwd, et_phone_num.text.toString())
            }
        }
    }

    override fun initData() {
        viewModel.verifyCodeResult.observe(this, Observer {
            // The overlay is visible only while the status is LOADING, and any other status hides
            // it. Once the code is sent, the button reads as a re-send and focus moves to the code
            // field.
            rl_progress.visibility = if (it.extra == ResourceStatus.LOADING) View.VISIBLE else View.GONE
            if (it.extra == ResourceStatus.FINISH) {
                tv_get_code.setText(R.string.re_get_verify_code)
                et_verify_code.requestFocus()
            }
        })
        viewModel.resetPwdResult.observe(this, Observer {
            rl_progress.visibility = if (it.extra == ResourceStatus.LOADING) View.VISIBLE else View.GONE
            if (it.extra == ResourceStatus.FINISH) {
                // These values are stored before the event is posted, so a page that reads them on
                // the event finds the new number.
                SpUtils.saveString(this, "user_user_name", et_phone_num.text.toString())
                SpUtils.saveString(this, "user_area_code", tv_area_code.text.toString())
                AppUtils.showToast(AppUtils.getString(R.string.reset_password_success))
                EventBus.getDefault().post(RetrievePasswordEvent())
                finish()
            }
        })
    }

    private fun validatePhoneNumber(): Boolean {
        val areaCode = tv_area_code.text.toString()
        val phone = et_phone_num.text.toString()
        // Area code 86 sets isValidPhone's flag. For 855, a number that passes is also checked
        // with isLoginAreaError. Each refusal shows a toast and returns false.
        return if (!PhoneUtils.isValidPhone(phone, areaCode == "86")) {
            AppUtils.showToast(AppUtils.getString(R.string.input_phone_number_format))
            false
        } else if (areaCode == "855" && PhoneUtils.isLoginAreaError(phone)) {
            AppUtils.showToast(R.string.login_phone_area_error)
            false
        } else {
            true
        }
    }

    companion object {
        /** The code type of password changes (as ChangePasswordActivity asks for it). */
        private const val CODE_TYPE_PASSWORD = 2

        fun start(context: Context) {
            context.startActivity(Intent(context, ResetPasswordActivity::class.java))
        }
    }
}
