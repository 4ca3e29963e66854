/*
 * Forwards the vertical fling velocity from a GestureDetector to the WheelView's scrollBy and
 * ignores the horizontal velocity.
 */
package com.valvaza.news.mctmine.widget.doublePicker.touch.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valvaza.news.mctmine.widget.doublePicker.WheelView.view.WheelView;

/**
 * Handles fling gestures
 */
public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public FlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Returning true marks every fling as consumed by this listener.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
