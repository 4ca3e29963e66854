package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * A one-line vertical ticker: shows one item of its list at a time and rolls up to the next one
 * every few seconds. The listener makes and binds each item's view.
 */
class MarqueeView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    interface MarqueeViewListener<T> {
        fun onViewCreate(model: T): View
        fun onViewBind(item: View, marqueeItem: T)
        fun onItemClick(position: Int, itemView: View)
    }

    private var listener: MarqueeViewListener<T>? = null

    init {
        flipInterval = 3000
        inAnimation = roll(1f, 0f)
        outAnimation = roll(0f, -1f)
    }

    private fun roll(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 500 }

    fun setOnMarqueeViewListener(listener: MarqueeViewListener<T>?) {
        this.listener = listener
    }

    /** Replaces the shown items with these and starts rolling when there is more than one. */
    fun startWithList(items: List<T>) {
        stopFlipping()
        removeAllViews()
        val l = listener ?: return
        items.forEachIndexed { position, item ->
            val view = l.onViewCreate(item)
            l.onViewBind(view, item)
            view.setOnClickListener { listener?.onItemClick(position, it) }
            addView(view)
        }
        if (childCount > 1) startFlipping()
    }

    /** Rolls only while there is more than one item. */
    override fun startFlipping() {
        if (childCount > 1) super.startFlipping()
    }
}
