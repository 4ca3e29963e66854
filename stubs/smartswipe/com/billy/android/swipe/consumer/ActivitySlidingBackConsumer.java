// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served at a fitting version): the swipe-back consumer
// that SmartSwipeBack puts on an activity: a swipe from the activity's edge (20dp), released far enough, finishes it.
package com.billy.android.swipe.consumer;

import android.app.Activity;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;

public class ActivitySlidingBackConsumer extends SwipeConsumer {
    private final Activity activity;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
        edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSwipeOpened(SmartSwipeWrapper wrapper, int direction) {
        activity.finish();
    }
}
