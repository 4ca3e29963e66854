package com.valvaza.news.mvvm.module.hottopics.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valvaza.news.mctutils.AppUtils

/** The gap between the hot topics of the list header: 8 dp after each but the last. */
class TopicItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.set(0, 0, if (position in 0 until count - 1) AppUtils.dp2px(8) else 0, 0)
    }
}
