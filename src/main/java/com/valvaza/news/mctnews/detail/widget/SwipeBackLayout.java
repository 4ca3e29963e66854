/*
 * Wraps a page so it can be dragged off and closed. onInterceptTouchEvent claims the gesture only
 * once the drag toward the chosen side passes the touch slop, beats the movement across it, and
 * the first child can no longer scroll that way. onTouchEvent then shifts the first child by the
 * clamped distance and fades the black background. On release it either finishes the activity
 * found by unwrapping the context or puts the child back. Only the first child is moved.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A page that is closed by dragging its content away from one edge (DragEdge): the content
 * follows the finger, the background fades when enabled, and a release past a quarter of the
 * page's size finishes the activity; a shorter drag springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * With TOP, the content is pulled downward, away from the top edge.
     */
    private DragEdge dragEdge = DragEdge.TOP;
    private boolean enableBackgroundChange = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This black background is the drawable whose alpha move() lowers as the drag grows.
        setBackgroundColor(Color.BLACK);
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setEnableBackgroundChange(boolean enable) {
        this.enableBackgroundChange = enable;
    }

    private boolean vertical() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM;
    }

    /** The drag distance away from the edge, positive when moving the right way. */
    private float distance(MotionEvent ev) {
        switch (dragEdge) {
            case TOP:
                return ev.getY() - downY;
            case BOTTOM:
                return downY - ev.getY();
            case LEFT:
                return ev.getX() - downX;
            default:
                return downX - ev.getX();
        }
    }

    /** Whether the child under the finger can still scroll the way of the drag. */
    protected boolean canChildScroll() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return false;
        }
        switch (dragEdge) {
            case TOP:
                // -1 asks whether the child can still scroll back toward its start. If it can, the
                // drag scrolls the child instead of closing the page.
                return child.canScrollVertically(-1);
            case BOTTOM:
                return child.canScrollVertically(1);
            case LEFT:
                return child.canScrollHorizontally(-1);
            default:
                return child.canScrollHorizontally(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reset at every new gesture, so an earlier drag never carries over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = distance(ev);
                float across = vertical() ? Math.abs(ev.getX() - downX) : Math.abs(ev.getY() - downY);
                // Example with TOP and a slop of 16: the finger moves 30 px down and 10 px
                // sideways while the child is at its top. 30 > 16 and 30 > 10, so the gesture is
                // taken. If the child were scrolled down, it would keep the gesture.
                if (d > touchSlop && d > across && !canChildScroll()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once set, this stays true for the rest of the gesture, until the next ACTION_DOWN.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View child = getChildAt(0);
        // Dragging back past the start point is clamped to 0, so the content never moves toward
        // its own edge.
        float d = Math.max(0, distance(ev));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps the later move and up events coming here when no
                // child consumed them.
                return true;
            case MotionEvent.ACTION_MOVE:
                move(child, d);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float size = vertical() ? getHeight() : getWidth();
                // Example with a height of 2000: a release at d = 600 passes 500 and finishes the
                // page. A release at d = 400 resets the child at once, with no animation.
                if (size > 0 && d > size / 4) {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                        return true;
                    }
                }
                // This is also reached when no Activity is found, so the page simply snaps back.
                move(child, 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void move(View child, float d) {
        // TOP and LEFT shift the content by a positive amount; BOTTOM and RIGHT shift it by a
        // negative one. Either way, it moves away from its own edge.
        float signed = dragEdge == DragEdge.TOP || dragEdge == DragEdge.LEFT ? d : -d;
        if (vertical()) {
            child.setTranslationY(signed);
        } else {
            child.setTranslationX(signed);
        }
        if (enableBackgroundChange) {
            float size = vertical() ? getHeight() : getWidth();
            // Example: height 2000 and d = 500 give a fraction of 0.25, so alpha = (int)(255 ×
            // 0.75) = 191. A size of 0 before layout leaves the background opaque.
            float fraction = size > 0 ? Math.min(1f, d / size) : 0f;
            getBackground().setAlpha((int) (255 * (1f - fraction)));
        }
    }

    private static Activity findActivity(Context context) {
        // This climbs through wrapped contexts, such as a themed wrapper, until it reaches an
        // Activity. It returns null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
