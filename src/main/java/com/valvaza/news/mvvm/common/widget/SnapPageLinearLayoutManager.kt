/*
 * Combines a LinearLayoutManager with a PagerSnapHelper so a RecyclerView scrolls one page at a
 * time, and reports the current page through OnSnapChangeListener. Attaching to a window registers
 * this object as the view's child attach listener and attaches the snap helper. The first child
 * attached becomes the initial selected page, and each return to the idle scroll state picks the
 * settled page. currentPosition is shared between these callbacks, both to decide selection
 * changes and to report unselection when that page's view detaches. Set the listener before the
 * view attaches, because the first selection is consumed even when no listener is set.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class SnapPageLinearLayoutManager : LinearLayoutManager, RecyclerView.OnChildAttachStateChangeListener {

    private var currentPosition = 0

    /**
     * Guards onFirstSmooth so it fires once per instance, on the first settling scroll; nothing
     * resets it.
     */
    private var hasSmooth = false

    private var onSnapChangeListener: OnSnapChangeListener? = null

    private val pagerSnapHelper = PagerSnapHelper()

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * While true, the next child view attached is reported as selected and the flag is cleared;
     * setting it back to true re-arms this.
     */
    var firstSelected = true

    private lateinit var recyclerView: RecyclerView

    /**
     * Gates only canScrollVertically; horizontal scrolling is not affected.
     */
    var enableScroll = true

    constructor(context: Context?) : super(context)

    override fun canScrollVertically(): Boolean {
        return if (enableScroll) {
            super.canScrollVertically()
        } else {
            false
        }
    }

    override fun collectAdjacentPrefetchPositions(dx: Int, dy: Int, state: RecyclerView.State?, registry: LayoutPrefetchRegistry?) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, registry)
    }

    override fun collectInitialPrefetchPositions(adapterItemCount: Int, registry: LayoutPrefetchRegistry?) {
        super.collectInitialPrefetchPositions(adapterItemCount, registry)
    }

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addOnChildAttachStateChangeListener(this)
        // The snap helper settles flings and drags onto a single page, and its findSnapView serves
        // below as a fallback when picking the page.
        pagerSnapHelper.attachToRecyclerView(view)
        recyclerView = view
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }.also { scrollListener = it })
    }

    fun getOnSnapChangeListener(): OnSnapChangeListener? {
        return onSnapChangeListener
    }

    fun setOnSnapChangeListener(onSnapChangeListener: OnSnapChangeListener?) {
        this.onSnapChangeListener = onSnapChangeListener
    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (firstSelected) {
            firstSelected = false
            currentPosition = getPosition(view)
            onSnapChangeListener?.onPageSelected(currentPosition)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // Compares by layout position, so detaching the view of any other page sends nothing.
        if (currentPosition == getPosition(view)) {
            onSnapChangeListener?.onPageUnSelected(currentPosition)
        }
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        // Undoes the registrations made in onAttachedToWindow, so attaching again does not stack a
        // second copy of each listener.
        view?.removeOnChildAttachStateChangeListener(this)
        scrollListener?.let { view?.removeOnScrollListener(it) }
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_SETTLING -> {
                if (!hasSmooth) {
                    hasSmooth = true
                    onSnapChangeListener?.onFirstSmooth()
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                // Returns -1 when no item is fully visible, for example when a page is taller than
                // the viewport.
                val completelyVisibleItemPosition = findLastCompletelyVisibleItemPosition()
                // A fully visible item is reported even if it equals currentPosition, so the
                // listener can receive onPageSelected repeatedly for the same page. With one
                // full-screen page per viewport, settling on page 3 sends onPageSelected(3).
                if (completelyVisibleItemPosition != -1) {
                    currentPosition = completelyVisibleItemPosition
                    onSnapChangeListener?.onPageSelected(completelyVisibleItemPosition)
                } else {
                    // As a fallback, takes the view the snap helper would align to, and reports
                    // selection only when its position differs from the current page.
                    val snapView = pagerSnapHelper.findSnapView(this)
                    if (snapView != null) {
                        val snapPosition = getPosition(snapView)
                        if (currentPosition != snapPosition) {
                            currentPosition = snapPosition
                            onSnapChangeListener?.onPageSelected(snapPosition)
                        }
                    }
                }
            }
        }
        super.onScrollStateChanged(state)
    }

    interface OnSnapChangeListener {

        fun onFirstSmooth()

        fun onPageSelected(position: Int)

        fun onPageUnSelected(position: Int)
    }
}
