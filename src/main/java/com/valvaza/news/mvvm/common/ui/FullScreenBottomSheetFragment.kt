package com.valvaza.news.mvvm.common.ui

import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet of the subclass's layout that opens expanded at the height getPeekHeight() gives
 * (the whole screen by default); dragging it down dismisses it.
 */
abstract class FullScreenBottomSheetFragment : BottomSheetDialogFragment() {

    /** The activity the dialog is attached to, or null when it is detached. */
    val lifecycleActivity: FragmentActivity? get() = activity

    abstract fun getLayoutRes(): Int

    abstract fun initView(view: View?)

    abstract fun initData()

    /** The sheet's height in pixels. */
    open fun getPeekHeight(): Int = resources.displayMetrics.heightPixels

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        val sheet = (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val height = getPeekHeight()
        sheet.layoutParams = sheet.layoutParams.apply { this.height = height }
        BottomSheetBehavior.from(sheet).apply {
            peekHeight = height
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
