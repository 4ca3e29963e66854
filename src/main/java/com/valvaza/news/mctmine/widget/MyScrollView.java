/*
 * A ScrollView that reports each scroll change to at most one OnScrollListener, passing the new
 * and previous vertical offsets; horizontal offsets are not forwarded.
 */
package com.valvaza.news.mctmine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, it scrolls like a plain ScrollView.
        if (scrollListener != null) {
            scrollListener.onScrolled(t, oldt);
        }
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops reporting.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrolled(int currentY, int oldY);
    }
}
