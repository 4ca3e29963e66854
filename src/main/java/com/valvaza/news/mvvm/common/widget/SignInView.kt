/*
 * Builds a sign-in panel by inflating a layout into this FrameLayout and setting up its
 * RecyclerView as a four-column grid. All cells share one computed height and symmetric gaps.
 * Every constructor runs init, so the adapter exists before setSignInState hands it a list of
 * WalletInfo to show. The seventh cell spans two columns, so seven items fill exactly two rows of
 * four spans.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.model.WalletInfo
import com.valvaza.newspro.R

class SignInView : FrameLayout {
    private lateinit var adapter: Adapter

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.header_task_center_sign_up, this, true)
        val rvDays = findViewById<RecyclerView>(R.id.rv_sign_in)
        rvDays.layoutManager = GridLayoutManager(context, 4)
        // Width of one column is the screen width minus 43dp of fixed horizontal space, split four
        // ways in integer pixels. For example, 1080px at 3x density gives (1080 - 129) / 4 = 237.
        val dayHeight = (AppUtils.getScreenWidth() - AppUtils.dp2px(43)) / 4
        // Scales the column width by 76/83 to get the cell height; multiplying before dividing
        // keeps integer precision. Continuing the example, 237 * 228 / 249 = 217px.
        val height = dayHeight * AppUtils.dp2px(76) / AppUtils.dp2px(83)
        adapter = Adapter(height)
        rvDays.adapter = adapter
        (rvDays.layoutManager as GridLayoutManager).setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Position 6 takes two spans, so the second row is filled as 4, 5 and a double-width
            // 6.
            override fun getSpanSize(position: Int): Int = if (position == 6) 2 else 1
        })
        // Each cell gets half of 5dp on its inner sides, so two neighbours add up to about 5dp
        // between them, while the grid's outer left and right edges get none.
        val horizontalGap = AppUtils.dp2px(5) / 2
        rvDays.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // NO_POSITION (-1) gives -1 for both modulo checks, so such a view falls to the
                // else branch.
                val position = parent.getChildAdapterPosition(view)
                when {
                    position == 6 -> {
                        outRect.right = 0
                        outRect.left = horizontalGap
                        outRect.top = horizontalGap
                        outRect.bottom = horizontalGap
                    }
                    // Left column (positions 0 and 4) gets no left inset. Branch order matters
                    // here, because 0 also satisfies position % 3 == 0.
                    position % 4 == 0 -> {
                        outRect.right = horizontalGap
                        outRect.left = 0
                        outRect.top = horizontalGap
                        outRect.bottom = horizontalGap
                    }
                    // Reached only by positions not caught above; with seven items that is
                    // position 3, the right column of the first row.
                    position % 3 == 0 -> {
                        outRect.right = 0
                        outRect.left = horizontalGap
                        outRect.top = horizontalGap
                        outRect.bottom = horizontalGap
                    }
                    else -> {
                        outRect.right = horizontalGap
                        outRect.left = horizontalGap
                        outRect.top = horizontalGap
                        outRect.bottom = horizontalGap
                    }
                }
            }

        })
    }

    /**
     * 设置签到状态
     */
    fun setSignInState(list: List<WalletInfo>) {
        // Replaces the adapter's whole list rather than appending to it.
        adapter.setNewData(list)
    }

    /**
     * 签到
     */
    fun signIn() {
    }

    private class Adapter(private val height: Int) : BaseQuickAdapter<WalletInfo, BaseViewHolder>(R.layout.item_list_sign_in_day) {

        override fun convert(helper: BaseViewHolder, item: WalletInfo) {
            // Forces every cell to the height computed in init, overriding the item layout's own
            // height.
            helper.itemView.layoutParams.height = this.height
            // Even adapter positions get the off background with the state icon hidden; odd
            // positions get the on background with the icon shown.
            if (helper.absoluteAdapterPosition % 2 == 0) {
                helper.itemView.setBackgroundResource(R.drawable.bg_sign_in_off)
                helper.setGone(R.id.iv_sign_in_state, true)
            } else {
                helper.itemView.setBackgroundResource(R.drawable.bg_sign_in_on)
                helper.setGone(R.id.iv_sign_in_state, false)
            }
        }

        private fun updateState(isSignIn: Boolean) {

        }
    }
}
