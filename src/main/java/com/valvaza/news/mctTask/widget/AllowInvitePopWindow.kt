/*
 * Shows an invite popup with a user's avatar and name, a confirm button that dismisses it, and a
 * register button whose clicks go to a listener. onCreateView inflates the layout and assigns the
 * views. bindUser fills those views, so it must run only after onCreateView has assigned them. The
 * register click handler reads inviteListener when the click happens, so a listener set later
 * through setOnAllowInvitePopWinClickListener still takes effect.
 */
package com.valvaza.news.mctTask.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.valvaza.news.mctrelease.widget.BasePopupWindow
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.newspro.R
import de.hdodenhof.circleimageview.CircleImageView

class AllowInvitePopWindow(private val context: Context) : BasePopupWindow(context) {

    interface OnInviteClickListener {
        fun onClick2(view: View)
    }

    lateinit var mIvHeaderImg: CircleImageView
    lateinit var mTvHeaderUser: TextView
    lateinit var mTvFacebookRegister: TextView
    /**
     * Can be set only through setOnAllowInvitePopWinClickListener; while it is null, register
     * clicks do nothing.
     */
    var inviteListener: OnInviteClickListener? = null
        get() {
            return field
        }
        private set

    override fun onCreateView(): View {
        val view = mInflater.inflate(R.layout.pop_allow_invite, null)
        mIvHeaderImg = view.findViewById(R.id.iv_header_img)
        mTvHeaderUser = view.findViewById(R.id.tv_header_user)
        mTvFacebookRegister = view.findViewById(R.id.tv_facebook_register)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        confirm.setOnClickListener { getPopupWindow().dismiss() }
        mTvFacebookRegister.setOnClickListener { view ->
            inviteListener?.onClick2(view)
        }
        return view
    }

    override fun showAt(gravity: Int, offsetX: Int, offsetY: Int) {
        super.showAt(gravity, offsetX, offsetY)
        // The c99000000 colour is applied as the background only after the base class has shown
        // the window.
        val color = mContext.resources.getColor(R.color.c99000000)
        mPopupWindow.setBackgroundDrawable(ColorDrawable(color))
    }

    fun bindUser(userHead: String?, userName: String?) {
        ImageLoader.loadImage(context, userHead, mIvHeaderImg, R.drawable.ic_default_user_head)
        mTvHeaderUser.setText(userName)
    }

    fun setOnAllowInvitePopWinClickListener(listener: OnInviteClickListener?) {
        inviteListener = listener
    }

}
