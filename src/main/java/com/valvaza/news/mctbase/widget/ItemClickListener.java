package com.valvaza.news.mctbase.widget;

import android.os.SystemClock;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** A list item click listener that lets one click through and drops the clicks that follow it within 500 ms. */
public abstract class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime;

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onItemClicked(adapter, view, position);
    }
}
