/*
 * Shows a single centred line of text as a pull-to-refresh header and swaps that text as the
 * refresh layout reports state changes. Each of the three texts starts from a string resource and
 * can be replaced through its setter; onStateChanged picks one of them for each new state.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.valvaza.newspro.R

/**
 * The app's pull-to-refresh header: one line of text that follows the pull (pull down, release,
 * refreshing), on a background colour the screen may set.
 */
class ValvazaRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private var pullDownText: CharSequence = context.getString(R.string.mvvm_refresh_pull_down)
    private var releaseText: CharSequence = context.getString(R.string.mvvm_refresh_release)
    private var refreshingText: CharSequence = context.getString(R.string.mvvm_refresh_refreshing)

    init {
        // The line is 56 density-independent pixels tall, converted to pixels and truncated; on a
        // density of 3 that is 168 px.
        val height = (56 * resources.displayMetrics.density).toInt()
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, height))
        textView.text = pullDownText
    }

    fun setPullDownRefreshText(text: String?) {
        // A null text becomes empty. The pull-down text is also written straight to the view
        // because it is the text shown at rest.
        pullDownText = text ?: ""
        textView.text = pullDownText
    }

    fun setReleaseRefreshText(text: String?) {
        // Unlike the pull-down text, this only shows at the next matching state change.
        releaseText = text ?: ""
    }

    fun setRefreshingText(text: String?) {
        refreshingText = text ?: ""
    }

    fun setRefreshViewBackgroundColorRes(@ColorRes colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        textView.text = when (newState) {
            RefreshState.ReleaseToRefresh -> releaseText
            // RefreshReleased gets the refreshing text as well, so it shows as soon as the finger
            // lifts. Every other state falls back to the pull-down text.
            RefreshState.Refreshing, RefreshState.RefreshReleased -> refreshingText
            else -> pullDownText
        }
    }
}
