/*
 * A variant of AuthHeaderView whose init inflates the common auth header layout into itself and
 * binds its ButterKnife fields.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import butterknife.ButterKnife
import com.valvaza.news.mctmine.widget.AuthHeaderView
import com.valvaza.newspro.R

class AvatarView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AuthHeaderView(mContext, attrs, defStyleAttr) {


    override fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_auth_header_view_common, this, true)
        // Binding after inflation lets the bound fields find the views just added.
        ButterKnife.bind(this, view)

    }



}
