/*
 * A single stateless click listener that opens the reset-password screen from the clicked view's
 * context.
 */
package com.valvaza.news.mvvm.module.login

import android.view.View

/**
 * 跳转[重置密码]页面
 */
internal object SmsResetPasswordClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ResetPasswordActivity.start(v.context)
    }

}
