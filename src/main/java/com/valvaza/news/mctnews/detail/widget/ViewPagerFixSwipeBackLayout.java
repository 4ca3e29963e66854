package com.valvaza.news.mctnews.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SwipeBackLayout around a ViewPager of zoomable images: it never takes a gesture of more than
 * one finger (a pinch), and survives the pager's pointer-index errors.
 */
public class ViewPagerFixSwipeBackLayout extends SwipeBackLayout {

    public ViewPagerFixSwipeBackLayout(Context context) {
        super(context);
    }

    public ViewPagerFixSwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
