package com.valvaza.news.mctbase.widget;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through and drops the clicks that follow it within 500 ms. */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }
}
