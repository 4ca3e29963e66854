/*
 * Shows a transparent popup holding a text resource and one arrow chosen by ArrowPosition, and
 * closes it four seconds after showAsDropDown. The init block sets up the window, inflates the
 * layout, binds the six arrow views and reveals only the arrow for showPosition. showAsDropDown
 * creates and starts a DismissTimer whose callback calls dismiss(). The dismiss listener cancels
 * that timer, so a popup closed early gets no late callback.
 */
package com.valvaza.news.mctbase.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import common.lib.arch.view.visible
import com.valvaza.newspro.R

/**
 * 提示框
 */
class GuidePopupWindow(private val mContext: Context, showPosition: ArrowPosition, textRes: Int) : PopupWindow(mContext) {

    lateinit var ivLeftTopArrow: ImageView
    lateinit var ivRightTopArrow: ImageView
    lateinit var ivMiddleTopArrow: ImageView
    lateinit var ivRightBottomArrow: ImageView
    lateinit var ivMiddleBottomArrow: ImageView
    lateinit var ivLeftBottomArrow: ImageView

    init {
        animationStyle = R.style.PopWindowAnimation
        // A transparent background lets the layout's own shape show with nothing drawn around it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = false
        // A popup that is not touchable passes touches through to the window beneath, so the guide
        // never blocks the screen.
        isTouchable = false
        isOutsideTouchable = false
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        val view = LayoutInflater.from(mContext).inflate(R.layout.view_guide_pop, null)
        contentView = view
        view.findViewById<TextView>(R.id.tvContent).setText(textRes)
        ivLeftTopArrow = view.findViewById(R.id.ivLeftTopArrow)
        ivRightTopArrow = view.findViewById(R.id.ivRightTopArrow)
        ivMiddleTopArrow = view.findViewById(R.id.ivMiddleTopArrow)
        ivRightBottomArrow = view.findViewById(R.id.ivRightBottomArrow)
        ivMiddleBottomArrow = view.findViewById(R.id.ivMiddleBottomArrow)
        ivLeftBottomArrow = view.findViewById(R.id.ivLeftBottomArrow)
        showArrow(showPosition)

        // Cancels the timer when dismissed by any path, including the timer's own finish.
        setOnDismissListener {
            dismissTimer?.cancel()
        }
    }

    /**
     * Declared after init, so its null initializer runs after the init block; the dismiss lambda
     * only reads it later, when the popup closes.
     */
    var dismissTimer: DismissTimer? = null
        private set

    fun interface FinishCallback {
        fun onFinish()
    }

    /**
     * Only onFinish matters; the tick interval has no effect because onTick is empty.
     */
    class DismissTimer(millisInFuture: Long, countDownInterval: Long, private val finishCallback: FinishCallback?) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            finishCallback?.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }


    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        // Runs for 4000 ms, ticking every 1000 ms with nothing done on each tick.
        dismissTimer = DismissTimer(4000, 1000) {
            dismiss()
        }
        dismissTimer?.start()
    }

    /**
     * Only makes the chosen arrow visible; the other five keep whatever visibility the layout
     * gives them.
     */
    private fun showArrow(position: ArrowPosition) {
        when (position) {
            ArrowPosition.LEFT_TOP -> ivLeftTopArrow.visible(true)
            ArrowPosition.RIGHT_TOP -> ivRightTopArrow.visible(true)
            ArrowPosition.MIDDLE_TOP -> ivMiddleTopArrow.visible(true)
            ArrowPosition.LEFT_BOTTOM -> ivLeftBottomArrow.visible(true)
            ArrowPosition.RIGHT_BOTTOM -> ivRightBottomArrow.visible(true)
            ArrowPosition.MIDDLE_BOTTOM -> ivMiddleBottomArrow.visible(true)
        }
    }


}
