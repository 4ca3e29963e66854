/*
 * When the dialog is shown, this marks the btn_copy_phone text view inside the given anchor view
 * as selected. The dialog argument itself is unused, and the anchor must contain that id because
 * the lookup result is used without a null check.
 */
package com.valvaza.news.mvvm.module.login

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.valvaza.newspro.R

/**
 * 对话框显示时将 btn_copy_phone 按钮设为选中状态
 */
internal class SmsCopyPhoneShowListener(private val anchorView: View) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        anchorView.findViewById<TextView>(R.id.btn_copy_phone).isSelected = true
    }
}
