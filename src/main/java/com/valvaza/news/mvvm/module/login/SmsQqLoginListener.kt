/*
 * Receives QQ SDK UI callbacks and ignores all three, so completion, errors and cancellation have
 * no effect here.
 */
package com.valvaza.news.mvvm.module.login

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * QQ SDK 回调监听，不做任何处理
 */
class SmsQqLoginListener : IUiListener {
    override fun onComplete(o: Any) {}
    override fun onError(uiError: UiError) {}
    override fun onCancel() {}
}
