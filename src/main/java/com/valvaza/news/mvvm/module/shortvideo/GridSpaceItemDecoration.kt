/*
 * Computes item insets for a two-column RecyclerView grid from the child's adapter position and
 * the state's item count, so which side gets which spacing depends only on position parity.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Alternates the horizontal spacing between the two grid columns; the last item gets no top spacing
internal class GridSpaceItemDecoration(
    private val sideA: Int,
    private val sideB: Int,
    private val rowSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // With the fragment's values (sideA from 8dp, sideB from 14dp), position 0 gets left 14
        // and right 8, and position 1 gets left 8 and right 14. That gives 14dp outer margins and
        // a 16dp gap between the columns.
        if (position % 2 == 0) {
            outRect.right = sideA
            outRect.left = sideB
        } else {
            outRect.right = sideB
            outRect.left = sideA
        }
        if (position != state.itemCount - 1) {
            outRect.top = rowSpacing
        } else {
            outRect.top = 0
        }
    }
}
