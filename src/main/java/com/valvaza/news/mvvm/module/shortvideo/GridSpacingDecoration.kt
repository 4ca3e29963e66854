/*
 * Gives each cell of a two-column grid its gaps. A cell's outer side gets the side margin, its
 * inner side and top get the small spacing, and cells in the last row get the larger bottom gap.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spacing: Int,
    private val sideSpacing: Int,
    private val bottomSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The column comes from position parity, which fits exactly two columns: position 4 is
        // left, 5 is right.
        val itemPosition = parent.getChildAdapterPosition(view)
        // 计算列数(0表示第一列,1表示第二列)
        val column = itemPosition % 2

        // 计算间距
        if (column == 0) {
            outRect.right = spacing
            outRect.left = sideSpacing
        } else {
            outRect.right = sideSpacing
            outRect.left = spacing
        }
        outRect.top = spacing

        // 最后一行要有底部间距, adapter可能为null
        val lastPosition = parent.adapter?.let { it.itemCount - 1 } ?: 0
        // 底部项或者底部项的上面项（底部项可能是奇数，如果是偶数则同时为底部项）
        if (itemPosition == lastPosition || (lastPosition != 0 && itemPosition == lastPosition - 1)) {
            // With 5 items lastPosition is 4, so positions 3 and 4 get the bottom gap; with 1 item
            // lastPosition is 0, so only position 0 does.
            outRect.bottom = bottomSpacing
        } else {
            outRect.bottom = spacing
        }
    }
}
