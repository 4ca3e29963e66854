/*
 * Runs as a repeating timer task that animates a fling on a WheelView. Each tick moves the view's
 * total scroll by a hundredth of a decaying velocity and keeps non-looping wheels inside their
 * item range. It posts handler message 1000 for each step and message 2000 once the velocity is 20
 * or less.
 */
package com.valvaza.news.mctmine.widget.doublePicker.touch.animation;

import com.valvaza.news.mctmine.widget.doublePicker.WheelView.view.WheelView;

import java.util.TimerTask;

/**
 * Fling animation task
 */
public final class FlingTask extends TimerTask {

    private final float initialVelocity;

    /**
     * Integer.MAX_VALUE marks that the first tick has not yet loaded and clamped initialVelocity.
     */
    private float velocity = Integer.MAX_VALUE;

    private final WheelView wheelView;

    public FlingTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public void run() {
        if (velocity == Integer.MAX_VALUE) {
            // Caps the starting speed at ±2000, so 3000 becomes 2000 and the first step is 20 px.
            velocity = Math.abs(initialVelocity) > 2000F ? (initialVelocity > 0.0F ? 2000F : -2000F) : initialVelocity;
        }
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelScroll();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        int i = (int) (velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (! wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            double threshold = itemHeight * 0.25d;
            // Within a quarter item of an edge, that edge moves to the position before this step.
            if (wheelView.getTotalScrollY() - threshold < top) {
                top = wheelView.getTotalScrollY() + i;
            } else if (wheelView.getTotalScrollY() + threshold > bottom) {
                bottom = wheelView.getTotalScrollY() + i;
            }

            if (wheelView.getTotalScrollY() <= top) {
                // A reversed velocity of 40 becomes 20 after the decay below, so the next tick
                // ends the fling.
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
