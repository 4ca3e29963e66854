/*
 * Applies pixel margins to the given view v when its layout params support margins; otherwise
 * nothing changes.
 */
package com.valvaza.news.mvvm.module.video.layout

import android.view.View
import android.view.ViewGroup

fun View.setMargins(v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int) {
    if (v.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = v.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(left, top, right, bottom)
        // requestLayout makes the new margins take effect on the next layout pass.
        v.requestLayout()
    }
}
