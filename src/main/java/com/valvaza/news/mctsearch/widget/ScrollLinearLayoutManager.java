package com.valvaza.news.mctsearch.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical list of spanCount columns (1: a plain list) that can be kept from scrolling by itself, for a list
 * inside a scrolling parent. Scrolls unless setScrollEnabled(false).
 */
public class ScrollLinearLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public ScrollLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
