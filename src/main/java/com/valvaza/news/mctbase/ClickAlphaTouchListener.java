/*
 * Turns touches on a view into debounced clicks with pressed feedback: a down event dims the view
 * to 0.4 alpha and records the touch point and view size, an up event restores full alpha and may
 * call onViewClick, and a cancel only restores alpha. The one-second debounce reads the static
 * AppUtils.lastClickTime, so a click through one listener blocks clicks through every other for
 * that second.
 */
package com.valvaza.news.mctbase;

import android.view.MotionEvent;
import android.view.View;

import com.valvaza.news.mctutils.AppUtils;

public abstract class ClickAlphaTouchListener implements View.OnTouchListener {
    private int viewHeight;
    private int viewWidth;
    private float downX;
    private float downY;

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();

                downY = event.getY();

                viewWidth = v.getWidth();
                viewHeight = v.getHeight();

                v.setAlpha(0.4f);

                return true;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1);

                float currentX = event.getX();

                float currentY = event.getY();

                // The up point may drift up to one view size from the down point: on a
                // 100-pixel-wide view, down at x=90 and up at x=-5 still clicks.
                if (Math.abs(currentX - downX) <= viewWidth && Math.abs(currentY - downY) <= viewHeight) {
                    long currentTime = System.currentTimeMillis();
                    // ignore clicks within one second of the previous one
                    if (currentTime - AppUtils.lastClickTime >= 1000L) {
                        AppUtils.lastClickTime = currentTime;

                        onViewClick(v);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1);

                break;
        }

        return true;
    }

    protected abstract void onViewClick(View v);
}
