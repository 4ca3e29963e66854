/*
 * A RelativeLayout that takes every touch gesture for itself, so its own listeners handle taps
 * while its children receive no touch events.
 */
package com.valvaza.news.mctbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * 拦截全部触摸事件的 RelativeLayout，子 View 不再接收触摸事件
 *
 */
class ClickableRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true routes the whole gesture to this layout's onTouchEvent.
        return true
    }
}
