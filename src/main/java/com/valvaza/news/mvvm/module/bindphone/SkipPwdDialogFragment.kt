/*
 * Offers a full-screen choice over the hosting activity: tv_ok dismisses the dialog and returns to
 * it, and tv_skip finishes that activity. In PasswordSettingActivity, finishing goes through its
 * finish override.
 */
package com.valvaza.news.mvvm.module.bindphone

import android.view.View
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import kotlinx.android.synthetic.main.fragment_skip_pwd_dialog.*

class SkipPwdDialogFragment : FullScreenDialogFragment() {

    override val layoutRes: Int = R.layout.fragment_skip_pwd_dialog

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    override fun initView(rootView: View) {
        rootView.tv_ok.setOnClickListener {
            dismiss()
        }
        rootView.tv_skip.setOnClickListener {
            // If the fragment is no longer attached, activity is null and nothing happens.
            activity?.finish()
        }
        rootView.tv_ok.setOnClickListener {
            dismiss()
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
