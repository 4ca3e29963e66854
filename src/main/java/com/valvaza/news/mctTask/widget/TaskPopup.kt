package com.valvaza.news.mctTask.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valvaza.news.mctrelease.widget.BasePopupWindow
import com.valvaza.newspro.R

/**
 * The task center's tip for a task that is done elsewhere in the app: tells where to do it; OK or
 * a tap outside the card closes it.
 */
class TaskPopup(context: Context) : BasePopupWindow(context) {

    override fun onCreateView(): View {
        val view = mInflater.inflate(R.layout.pop_task, null)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dismiss() }
        view.setOnClickListener { dismiss() }
        return view
    }

    fun show(gravity: Int) {
        showAt(gravity, 0, 0)
    }
}
