/*
 * A HorizontalScrollView that forwards every onScrollChanged call to one optional listener,
 * together with itself and the new and old offsets.
 */
package com.valvaza.news.mctmine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells a listener each time it scrolls.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private ScrollListener scrollListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a single listener, so each call replaces the previous one, and passing null stops the
     * reports.
     */
    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Calls super first, so the view's own scroll handling has already run when the listener
        // is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollListener {
        void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
