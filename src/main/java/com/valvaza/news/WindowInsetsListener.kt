/*
 * Keeps the left, right and bottom system-window insets but zeroes the top one, so content can
 * draw under the status bar.
 */
package com.valvaza.news

import android.view.View
import android.view.WindowInsets

internal object WindowInsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val defaultInsets = v.onApplyWindowInsets(insets)
        return defaultInsets.replaceSystemWindowInsets(
            defaultInsets.systemWindowInsetLeft, 0,
            defaultInsets.systemWindowInsetRight, defaultInsets.systemWindowInsetBottom
        )
    }
}
