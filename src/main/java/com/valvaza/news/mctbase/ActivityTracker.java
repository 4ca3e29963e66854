package com.valvaza.news.mctbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps the activity at the top (the last one resumed or created) and the activities alive. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private final List<Activity> activities = new ArrayList<>();

    /** Whether an activity of this class is alive. */
    public boolean contains(Class<?> activityClass) {
        for (Activity activity : activities) {
            if (activityClass.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every activity above the root of its task, which brings the main screen back. */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isTaskRoot()) {
                activity.finish();
            }
        }
    }

    /** After an event that the main screen shows: back to it. */
    public void update() {
        finishAll();
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(activity);
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
