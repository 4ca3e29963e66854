/*
 * Shows a transparent-styled alert built from a custom layout with two buttons. One button only
 * dismisses; the other copies a fixed phone string to the clipboard and then dismisses. A show
 * listener marks the copy button as selected each time the dialog appears.
 */
package com.valvaza.news.login.session

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.newspro.R

class AccountDenyDialog(context: Context) : AlertDialog(context, R.style.TransparentDialog) {

    class PhoneButtonSelector(private val dialogView: View): DialogInterface.OnShowListener {
        /**
         * This runs on every show, not once in init, so the copy button is selected again after
         * each earlier dismissal.
         */
        override fun onShow(dialog: DialogInterface?) {
            val defaultFocusBtn: TextView = dialogView.findViewById(R.id.btn_copy_phone)
            defaultFocusBtn.isSelected = true
        }
    }

    init {
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.layout_alert_account_deny, null)
        setView(dialogView)

        dialogView.findViewById<TextView>(R.id.btn_sure).setOnClickListener {
            dismiss()
        }
        dialogView.findViewById<TextView>(R.id.btn_copy_phone).setOnClickListener {
            AppUtils.copyToClipboard(context, "855000000000")
            dismiss()
        }

        setOnShowListener(PhoneButtonSelector(dialogView))
    }

}
