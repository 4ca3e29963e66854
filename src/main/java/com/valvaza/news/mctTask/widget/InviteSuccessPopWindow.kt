/*
 * Popup confirming a successful invite, which shows the coins earned and offers a jump to the task
 * center. When the user takes that jump, the invite code passed to the constructor is reported as
 * a click behaviour, then TaskCenterActivity starts and the popup closes. setInviteCoins writes
 * into a view bound in onCreateView, so it must be called only after that view exists.
 */
package com.valvaza.news.mctTask.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import com.valvaza.news.mctrelease.widget.BasePopupWindow
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.InviteCodeValue
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity
import com.valvaza.newspro.R

class InviteSuccessPopWindow(val context: Context, val code: String) : BasePopupWindow(context) {

    lateinit var tvInviteCoins: TextView
    override fun onCreateView(): View {
        val view = mInflater.inflate(R.layout.pop_invite_success, null)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        confirm.setOnClickListener { getPopupWindow().dismiss() }
        val go_task_center = view.findViewById<TextView>(R.id.tv_go_task_center)
        // Records the click with the invite code first, then opens the task center and dismisses
        // this popup.
        go_task_center.setOnClickListener {
            ClickActionBehaviour.postBehaviour(context, "invite_code_register_enter_task", InviteCodeValue(code))
            TaskCenterActivity.start(context)
            dismiss()
        }
        tvInviteCoins = view.findViewById(R.id.tv_invite_coins)
        return view
    }

    override fun showAt(gravity: Int, offsetX: Int, offsetY: Int) {
        super.showAt(gravity, offsetX, offsetY)
        val color = mContext.resources.getColor(R.color.c99000000)
        mPopupWindow.setBackgroundDrawable(ColorDrawable(color))
    }

    fun setInviteCoins(coins: String) {
        tvInviteCoins.setText(context.getString(R.string.get_invite_coins, coins))
        // On API 24 and up, the fromHtml overload that takes flags is used. Older devices only
        // have the single-argument form, so the string's markup renders on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvInviteCoins.setText(Html.fromHtml(context.getString(R.string.get_invite_coins, coins), Html.FROM_HTML_MODE_LEGACY))
        } else {
            tvInviteCoins.setText(Html.fromHtml(context.getString(R.string.get_invite_coins, coins)))
        }
    }

}
