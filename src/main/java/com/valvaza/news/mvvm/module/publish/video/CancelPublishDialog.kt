/*
 * Full-screen confirmation for stopping a video publish: confirming calls
 * PublishVideoManager.cancel() and then closes, while declining only closes.
 */
package com.valvaza.news.mvvm.module.publish.video

import android.view.View
import android.widget.TextView
import app.event.EventBusWrapper
import com.valvaza.news.mvvm.common.manager.PublishVideoManager
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R

class CancelPublishDialog : FullScreenDialogFragment() {

    override val layoutRes: Int
        get() = R.layout.dialog_cancel_publish_video

    override fun initView(rootView: View) {
        // Consumes taps on the backdrop, so they neither reach views underneath nor dismiss the
        // dialog.
        rootView.setOnClickListener(EmptyClickListener)
        rootView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            PublishVideoManager.cancel()
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun initData() {
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }
}
