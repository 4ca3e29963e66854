/*
 * A clickable text span that opens the in-app protocol screen for the service agreement when its
 * range is tapped.
 */
package com.valvaza.news.mvvm.module.login

import android.content.Context
import android.view.View
import com.valvaza.news.mctbase.widget.textview.ClickableSpanBase
import com.valvaza.news.mctlogin.activity.UserProtocolActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ChannelUtils
import com.valvaza.newspro.R

/**
 * 服务协议（点击后打开服务协议页面）
 */
class SmsServiceAgreementSpan(private val context: Context, start: Int, end: Int, color: Int, flags: Int) : ClickableSpanBase(start, end, color, flags) {
    override fun onSpanClick(widget: View) {
        // The screen gets the service-agreement title string and the URL chosen by ChannelUtils,
        // and it is launched from the context held at construction.
        UserProtocolActivity.launch(context, AppUtils.getString(R.string.login_agree_desc_service_agree), ChannelUtils.getServiceAgreementUrl());
    }
}
