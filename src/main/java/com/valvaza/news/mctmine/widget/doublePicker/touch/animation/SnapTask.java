/*
 * Runs as a repeating timer task that scrolls a WheelView by a given pixel offset and slows as it
 * goes. Each tick moves a tenth of the remaining offset, and at least one pixel. It posts handler
 * message 1000 for each step and message 3000 when done.
 */
package com.valvaza.news.mctmine.widget.doublePicker.touch.animation;

import com.valvaza.news.mctmine.widget.doublePicker.WheelView.view.WheelView;

import java.util.TimerTask;

/**
 * 按偏移量平滑滚动
 */
public final class SnapTask extends TimerTask {

    private int velocity;

    private int step = 0;

    private int initialVelocity;

    private final WheelView wheelView;

    public SnapTask(WheelView wheelView, int velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
        // Integer.MAX_VALUE marks that run has not yet loaded initialVelocity.
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public void run() {
        if (velocity == Integer.MAX_VALUE) {
            velocity = initialVelocity;
        }

        // With 50 px left the steps run 5, 4, 4, 3 and so on. Below 10 px the tenth truncates to
        // 0, so one pixel in the offset's direction is used instead.
        step = (int) (velocity * 0.1f);
        if (step == 0) {
            if (velocity < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(velocity) <= 1) {
            wheelView.cancelScroll();
            wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (- wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // On reaching either item bound, the step is undone and the snap ends early.
            if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                wheelView.cancelScroll();
                wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        wheelView.getHandler().sendEmptyMessage(1000);
        velocity = velocity - step;
    }
}
