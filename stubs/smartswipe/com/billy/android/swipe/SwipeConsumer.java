// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served at a fitting version): one swipe behaviour of a
// SmartSwipeWrapper, with the directions it handles. K() is the obfuscated name the app calls: "is it being dragged".
package com.billy.android.swipe;

public class SwipeConsumer {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 1 << 1;
    public static final int DIRECTION_TOP = 1 << 2;
    public static final int DIRECTION_BOTTOM = 1 << 3;

    private int enabledDirections = DIRECTION_LEFT;
    private boolean dragging;
    /** How far from its side a swipe must start, in pixels; 0: anywhere. */
    protected int edgeSize;

    public void enableDirection(int direction, boolean enable) {
        enabledDirections = enable ? enabledDirections | direction : enabledDirections & ~direction;
    }

    public boolean isDirectionEnable(int direction) {
        return (enabledDirections & direction) != 0;
    }

    void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Called when a swipe in the direction was released far enough: the consumer's effect is done (opened). */
    protected void onSwipeOpened(SmartSwipeWrapper wrapper, int direction) {
    }

    /** Whether a swipe is in progress. */
    public boolean K() {
        return dragging;
    }
}
