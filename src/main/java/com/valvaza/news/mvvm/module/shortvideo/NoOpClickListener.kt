/*
 * Shared click listener that consumes clicks and does nothing.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
