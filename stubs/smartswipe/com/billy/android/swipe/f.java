// Stand-in for SmartSwipe (com.billy.android:smart-swipe, not served at a fitting version): the obfuscated
// SmartSwipe entry class "f" the app calls: g(Activity) peeks the activity's wrapper, j(...) switches a direction.
package com.billy.android.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class f {
    private f() {
    }

    /** The SmartSwipeWrapper around the activity's content, or null if it has none. */
    public static SmartSwipeWrapper g(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        return find(decor);
    }

    private static SmartSwipeWrapper find(View view) {
        if (view instanceof SmartSwipeWrapper) return (SmartSwipeWrapper) view;
        if (view instanceof ViewGroup && !(view.getId() == android.R.id.content)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SmartSwipeWrapper found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Enables or disables the direction on every swipe consumer of the activity. */
    public static void j(Activity activity, boolean enable, int direction) {
        SmartSwipeWrapper wrapper = g(activity);
        if (wrapper == null) return;
        for (SwipeConsumer consumer : wrapper.getAllConsumers()) consumer.enableDirection(direction, enable);
    }
}
