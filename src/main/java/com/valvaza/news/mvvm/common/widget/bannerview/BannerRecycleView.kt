/*
 * A RecyclerView that decides for itself when to take over a touch gesture. On a down or
 * pointer-down it records which pointer to follow and where it started. On a move it lets the base
 * class intercept only when that pointer has passed the touch slop along an axis the layout
 * manager can scroll, and farther on that axis than on the other. Other actions go straight to the
 * base class. Each constructor calls init() so touchSlop is set before any event arrives.
 */
package com.valvaza.news.mvvm.common.widget.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

/**
 *  轮播图滑动接管，滑动流畅
 */
class BannerRecycleView : RecyclerView {
    /**
     * Marker for "no pointer tracked"; scrollPointerId starts from it.
     */
    private var INVALID_POINTER = -1
    private lateinit var vc: ViewConfiguration
    //最小触摸距离
    private var touchSlop: Int = 0

    /**
     * Start point of the tracked pointer, rounded to whole pixels and reset by each down and
     * pointer-down.
     */
    private var initialTouchX: Int = 0
    private var initialTouchY: Int = 0
    private var scrollPointerId = INVALID_POINTER

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Called from every constructor; scaledTouchSlop is already scaled for screen density.
     */
    private fun init() {
        vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * 重写父类RecyclerView 主要拦截滑动事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }

        var intercept =false  // 是否拦截
        val action = ev.actionMasked
        val actionIndex = ev.actionIndex
        when (action) {
            MotionEvent.ACTION_DOWN -> { //DOWN事件的时候记录点击的点X、Y值
                scrollPointerId = MotionEventCompat.getPointerId(ev, 0)
                // Adding 0.5f before Math.round pushes fractions up, e.g. 10.2 becomes 10.7 and
                // rounds to 11.
                initialTouchX = Math.round(ev.x + 0.5f)
                initialTouchY = Math.round(ev.y + 0.5f)
                intercept= super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A newly added finger becomes the tracked pointer and resets the start point.
                scrollPointerId = MotionEventCompat.getPointerId(ev, actionIndex)
                initialTouchX = Math.round(MotionEventCompat.getX(ev, actionIndex) + 0.5f)
                initialTouchY = Math.round(MotionEventCompat.getY(ev, actionIndex) + 0.5f)
                intercept= super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> { //MOVE事件中切断自身的拦截滑动同事执行父类拦截
                val index = MotionEventCompat.findPointerIndex(ev, scrollPointerId)
                // The tracked pointer is not in this event, so the move is not intercepted.
                if (index < 0) {
                    return false
                }
                val x = Math.round(MotionEventCompat.getX(ev, index) + 0.5f)
                val y = Math.round(MotionEventCompat.getY(ev, index) + 0.5f)
                // A drag is already in progress, so the base class keeps handling it.
                if (scrollState == SCROLL_STATE_DRAGGING){
                    intercept= super.onInterceptTouchEvent(ev)
                }else{
                    val dx: Int = x - initialTouchX
                    val dy: Int = y - initialTouchY
                    var startScroll = false
                    // Example with a horizontal layout and touchSlop 8: dx 12 and dy 5 start a
                    // scroll, while dx 12 and dy 20 do not. layoutManager!! throws if no layout
                    // manager is set.
                    if (layoutManager!!.canScrollHorizontally() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true
                    }
                    if (layoutManager!!.canScrollVertically() && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true
                    }
                     // The base class is consulted only when startScroll is true, so moves below
                     // the slop or on the wrong axis are never intercepted.
                     intercept = startScroll && super.onInterceptTouchEvent(ev)
                }
            }
            else -> intercept = super.onInterceptTouchEvent(ev)
        }
        return intercept
    }


}
