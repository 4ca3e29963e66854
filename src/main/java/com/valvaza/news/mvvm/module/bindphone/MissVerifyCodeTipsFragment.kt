/*
 * Shows a full-screen dialog whose layout comes from fragment_miss_verify_code_tips. Tapping tv_ok
 * dismisses it, and ll_contnett gets a listener that does nothing.
 */
package com.valvaza.news.mvvm.module.bindphone

import android.view.View
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import kotlinx.android.synthetic.main.fragment_miss_verify_code_tips.*

class MissVerifyCodeTipsFragment : FullScreenDialogFragment() {

    override val layoutRes: Int = R.layout.fragment_miss_verify_code_tips

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    override fun initView(rootView: View) {
        rootView.tv_ok.setOnClickListener { dismiss() }
        rootView.ll_contnett.setOnClickListener(NoOpClickListener)
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Consumes clicks on the content area
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
