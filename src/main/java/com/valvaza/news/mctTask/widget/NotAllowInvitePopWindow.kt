/*
 * Popup shown when inviting is not allowed, with a confirm text that dismisses it. showAt calls
 * the base class first and only then sets the c99000000 colour as the window's background
 * drawable.
 */
package com.valvaza.news.mctTask.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.valvaza.news.mctrelease.widget.BasePopupWindow
import com.valvaza.newspro.R

/**
 * 不允许邀请时的pop
 */
class NotAllowInvitePopWindow(private val context: Context) : BasePopupWindow(context) {
    override fun onCreateView(): View {
        val view = mInflater.inflate(R.layout.pop_not_allow_invite, null)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        confirm.setOnClickListener { getPopupWindow().dismiss() }
        return view
    }

    override fun showAt(gravity: Int, offsetX: Int, offsetY: Int) {
        super.showAt(gravity, offsetX, offsetY)
        val color = mContext.resources.getColor(R.color.c99000000)
        mPopupWindow.setBackgroundDrawable(ColorDrawable(color))
    }

}
