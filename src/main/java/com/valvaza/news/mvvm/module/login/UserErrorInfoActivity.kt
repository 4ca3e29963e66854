/*
 * Shows an account error page whose details arrive as intent extras written by start(). initView
 * bolds the headings and wires up the buttons, and initData fills in the reason text. The apply
 * button turns the member extras into a cancellation web address, opens it and closes this page.
 */
package com.valvaza.news.mvvm.module.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.TextView
import app.event.EventBusWrapper
import com.valvaza.news.ViewIds
import com.valvaza.news.mctbase.ApiUrlProvider as UrlManager
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.TextViewUtils
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.login.error.UserErrorViewModel
import com.valvaza.newspro.R

/**
 * 账号异常信息页，可申请注销
 */
class UserErrorInfoActivity : AbstractValvazaActivity<UserErrorViewModel>() {

    override val layoutRes = R.layout.activity_user_error

    /**
     * Resolved through Koin on first access, with no qualifier, scope or parameters.
     */
    override val viewModel: UserErrorViewModel by lazy(UserErrorViewModelLazy(this, null, null, null))

    /**
     * This page subscribes to no events.
     */
    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun initView() {

        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar))

        val titleTop= findViewById<TextView>(ViewIds.user_error_title_top)

        val reason= findViewById<TextView>(ViewIds.user_error_reason)

        TextViewUtils.setBold(titleTop, true)

        TextViewUtils.setBold(reason, true)

        //申请注销
        findViewById<TextView>(ViewIds.tv_apply).setOnClickListener {

            // Drops the tap when AppUtils.isFastClick flags it, so repeated quick taps do not open
            // several pages.
            if (AppUtils.isFastClick()) return@setOnClickListener

            // A null or absent memberId reads back as -1 and goes into the URL unchanged; missing
            // string extras become empty strings.
            val memberId: Long = this.intent.getLongExtra("memberId", -1)

            val memberName: String = this.intent.getStringExtra("memberName") ?: ""

            val areaCode: String = this.intent.getStringExtra("areaCode") ?: ""

            val mobile: String = this.intent.getStringExtra("mobile") ?: ""

            //域名 + String.format()
            val url = String.format(
                "%s/applyForCancellation?memberId=%d&memberName=%s&areaCode=%s&mobile=%s",
                UrlManager.getInstance().getNonlivingUrl(),
                memberId,
                Uri.encode(memberName),
                Uri.encode(areaCode),
                Uri.encode(mobile)
            )

            // Opens the built address. For example, memberId 5 and memberName "a b" give
            // .../applyForCancellation?memberId=5&memberName=a%20b&areaCode=&mobile= after the
            // host from getNonlivingUrl. Finishing afterwards keeps back navigation from returning
            // here.
            LifeItemActivity.launchSimple(this@UserErrorInfoActivity, url)

            this@UserErrorInfoActivity.finish()
        }

        //返回
        findViewById<ImageButton>(ViewIds.ibtn_back).setOnClickListener {
            finish()
        }

    }

    override fun initData() {

        val reason = intent.getStringExtra("reason")
        // TextUtils.isEmpty treats both a missing extra and an empty string as absent, so either
        // case shows the default account-error text.
        if (!TextUtils.isEmpty(reason)) {
            findViewById<TextView>(ViewIds.user_error_reason_bottom).text = reason
        } else {
            findViewById<TextView>(ViewIds.user_error_reason_bottom).text = this.getString(R.string.default_account_error)
        }

    }


    companion object UserErrorLauncher {
        /**
         * Every value may be null. A null memberId is stored as a null extra, which the page later
         * reads as -1.
         */
        fun start(context: Context,reason:String?,memberId:Long?,memberName:String?,areaCode: String?,mobile:String?){
            val intent = Intent(context, UserErrorInfoActivity::class.java)
            intent.putExtra("reason", reason)
            intent.putExtra("memberId", memberId)
            intent.putExtra("memberName", memberName)
            intent.putExtra("areaCode", areaCode)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }
}
