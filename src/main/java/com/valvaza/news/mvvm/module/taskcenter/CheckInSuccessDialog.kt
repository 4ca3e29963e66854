/*
 * Shows a full-screen dialog after a check-in, with the coin count and the consecutive-day count
 * from its arguments each colored inside a formatted string. Tapping the rule view asks the host
 * TaskCenterActivity to open sign-in details. Tapping the root view dismisses the dialog, and
 * every dismissal then calls the activity's showSignInDialog, so the host must be a
 * TaskCenterActivity.
 */
package com.valvaza.news.mvvm.module.taskcenter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.dialog_fragment_check_in_success.*
import app.event.EventBusWrapper

class CheckInSuccessDialog : FullScreenDialogFragment() {

    override val layoutRes: Int = R.layout.dialog_fragment_check_in_success

    companion object {
        /**
         * Stores both values in the argument bundle under "coin" and "days", which keeps them
         * across fragment recreation; initView reads them back with the same keys.
         */
        fun newInstance(coinCount: Int, signInDays: Int): CheckInSuccessDialog {
            val checkInSuccessDialog = CheckInSuccessDialog()
            checkInSuccessDialog.arguments = bundleOf("coin" to coinCount, "days" to signInDays)
            return checkInSuccessDialog

        }
    }

    override fun initView(rootView: View) {
        rootView.findViewById<View>(R.id.tv_rule).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (lifecycleActivity as TaskCenterActivity).openSignInDetail()
            }
        })
        // If arguments were never set, both count views keep the text from the layout.
        val bundle = arguments
        if (bundle != null) {
            val coinCount = bundle.getInt("coin")
            val days = bundle.getInt("days")
            highlightCount(tv_coin_count_get, coinCount, R.color.color_FFFD4B49, R.string.signed_get_coin)
            highlightCount(tv_sign_in_countinue, days, R.color.cB30C0C1C, R.string.signed_continue_days)
        }
        rootView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun initData() {

    }

    override fun initEventSubscribe(bus: EventBusWrapper) {

    }

    /**
     * Formats the count into the string resource, then colors only the first occurrence of its
     * digits. For example, with count 12 and resulting text "Earned 12 coins", indexOf gives 7 and
     * end is 9, so only "12" gets the color.
     */
    private fun highlightCount(view: TextView, count: Int, @ColorRes countColor: Int, @StringRes textFormatRes: Int) {
        val text = String.format(getString(textFormatRes), count)
        val color = ContextCompat.getColor(view.context, countColor)
        val spannableString = SpannableStringBuilder(text)
        val start = text.indexOf(count.toString())
        val end = start + count.toString().length
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannableString
    }

    /**
     * Every dismissal, whether from a root tap or from elsewhere, is followed by the host's
     * showSignInDialog, and the cast fails if another activity hosts the dialog.
     */
    override fun dismiss() {
        super.dismiss()
        (lifecycleActivity as TaskCenterActivity).showSignInDialog()
    }
}
