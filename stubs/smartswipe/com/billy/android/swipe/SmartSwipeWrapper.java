// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served at a fitting version): the layout that wraps
// a swipeable view and holds its swipe consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {
    private final List<SwipeConsumer> consumers = new ArrayList<>();

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public SmartSwipeWrapper addConsumer(SwipeConsumer consumer) {
        consumers.add(consumer);
        return this;
    }

    public List<SwipeConsumer> getAllConsumers() {
        return consumers;
    }
}
