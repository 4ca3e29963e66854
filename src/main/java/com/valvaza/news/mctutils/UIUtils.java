/*
 * Static UI helpers that reach resources and toasts through the application context from
 * AppGlobals, and post work to the main thread. showToast turns a resource into a string and hands
 * it to showToastMessage, which goes through runOnUiThread, so a toast can be asked for from any
 * thread.
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.valvaza.news.mctbase.AppGlobals;

import java.util.List;

/**
 * Resources, toasts and the main thread, for code that has no context at hand.
 */
public class UIUtils {

    /**
     * Bound to the main looper once, when the class loads, so every post and postDelayed runs on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIUtils() {
    }

    public static Context getContext() {
        return AppGlobals.getAppContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static int dp2px(int dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static void showToast(int resId) {
        showToastMessage(getString(resId));
    }

    public static void showToastMessage(final String message) {
        if (message == null || message.isEmpty()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, ahead of anything already queued; from
        // another thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** True when an activity of the class is in the task of the given activity. */
    public static boolean isActivityInStack(Activity activity, Class<? extends Activity> type) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Looks at each of this app's tasks but checks only the base and top activity of each, so
        // an activity in the middle of a task is not found.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        ComponentName wanted = new ComponentName(activity, type);
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (wanted.equals(info.baseActivity) || wanted.equals(info.topActivity)) return true;
        }
        return false;
    }
}
