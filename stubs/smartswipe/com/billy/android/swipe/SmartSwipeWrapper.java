// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served at a fitting version): the layout that wraps
// a swipeable view and holds its swipe consumers. A drag in a direction that one of its consumers has enabled (from
// that consumer's edge, when it has one) moves the content along; released past a third of the way, the consumer
// is opened (a swipe-back consumer then finishes its activity), else the content goes back.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY;
    private SwipeConsumer active;
    private int activeDirection;

    public SmartSwipeWrapper(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartSwipeWrapper addConsumer(SwipeConsumer consumer) {
        consumers.add(consumer);
        return this;
    }

    public List<SwipeConsumer> getAllConsumers() {
        return consumers;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // no child took the touch: keep the gesture while a consumer may still take it
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && !consumers.isEmpty();
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                active = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (active == null) active = capture(ev.getX() - downX, ev.getY() - downY);
                if (active != null) move(distance(ev));
                return active != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active == null) return false;
                SwipeConsumer consumer = active;
                active = null;
                consumer.setDragging(false);
                boolean horizontal = activeDirection <= SwipeConsumer.DIRECTION_RIGHT;
                int size = horizontal ? getWidth() : getHeight();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && size > 0 && distance(ev) > size / 3f) {
                    move(size);
                    consumer.onSwipeOpened(this, activeDirection);
                } else {
                    move(0);
                }
                return true;
            default:
                return active != null;
        }
    }

    /** The consumer that takes a drag of (dx, dy) from the touch-down point, if any. */
    private SwipeConsumer capture(float dx, float dy) {
        if (Math.max(Math.abs(dx), Math.abs(dy)) <= touchSlop) return null;
        int direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? SwipeConsumer.DIRECTION_LEFT : SwipeConsumer.DIRECTION_RIGHT)
                : (dy > 0 ? SwipeConsumer.DIRECTION_TOP : SwipeConsumer.DIRECTION_BOTTOM);
        for (SwipeConsumer c : consumers) {
            int edge = c.edgeSize;
            boolean atEdge = edge <= 0
                    || direction == SwipeConsumer.DIRECTION_LEFT && downX <= edge
                    || direction == SwipeConsumer.DIRECTION_RIGHT && downX >= getWidth() - edge
                    || direction == SwipeConsumer.DIRECTION_TOP && downY <= edge
                    || direction == SwipeConsumer.DIRECTION_BOTTOM && downY >= getHeight() - edge;
            if (c.isDirectionEnable(direction) && atEdge) {
                activeDirection = direction;
                c.setDragging(true);
                return c;
            }
        }
        return null;
    }

    /** How far the drag has gone in the active direction. */
    private float distance(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (activeDirection) {
            case SwipeConsumer.DIRECTION_RIGHT: return Math.max(0, -dx);
            case SwipeConsumer.DIRECTION_TOP: return Math.max(0, dy);
            case SwipeConsumer.DIRECTION_BOTTOM: return Math.max(0, -dy);
            default: return Math.max(0, dx);
        }
    }

    private void move(float d) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (activeDirection) {
                case SwipeConsumer.DIRECTION_RIGHT: child.setTranslationX(-d); break;
                case SwipeConsumer.DIRECTION_TOP: child.setTranslationY(d); break;
                case SwipeConsumer.DIRECTION_BOTTOM: child.setTranslationY(-d); break;
                default: child.setTranslationX(d);
            }
        }
    }
}
