/*
 * Full-screen dialog for the read-task-done layout that closes when its root view is tapped; it
 * loads no data and subscribes to no events.
 */
package com.valvaza.news.mvvm.module.taskcenter

import android.view.View
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R
import app.event.EventBusWrapper

class ReadTaskDoneDialog : FullScreenDialogFragment() {

    override val layoutRes: Int = R.layout.dialog_fragment_read_task_done

    override fun initView(rootView: View) {
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun initData() {

    }

    override fun initEventSubscribe(bus: EventBusWrapper) {

    }
}
