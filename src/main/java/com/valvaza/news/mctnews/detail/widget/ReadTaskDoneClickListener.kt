/*
 * A singleton click listener that showReadTaskDone attaches to the tip text. Its onClick body is
 * empty.
 */
package com.valvaza.news.mctnews.detail.widget

import android.view.View

internal object ReadTaskDoneClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
