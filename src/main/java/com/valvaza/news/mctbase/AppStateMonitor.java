package com.valvaza.news.mctbase;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the app is in the foreground from the activities that are started, and tells its
 * listeners when that changes. A translucent page leaves the page beneath it started; the
 * pre-page calls count the pages so covered.
 */
public class AppStateMonitor {

    public enum AppState {
        IN_FOREGROUND,
        IN_BACKGROUND
    }

    public interface AppStateListener {
        void onStateChanged(AppState appState);
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    private final List<AppStateListener> listeners = new ArrayList<>();
    private int startedCount;
    private int coveredCount;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(AppStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    /** Whether a translucent page covers the page beneath it. */
    public boolean isPrePageCovered() {
        return coveredCount > 0;
    }

    public void onActivityStart(Activity activity) {
        boolean wasForeground = isForeground();
        startedCount++;
        notifyIfChanged(wasForeground);
    }

    public void onActivityStop(Activity activity) {
        boolean wasForeground = isForeground();
        if (startedCount > 0) {
            startedCount--;
        }
        notifyIfChanged(wasForeground);
    }

    public void onActivityStarted(Activity activity) {
        onActivityStart(activity);
    }

    public void onActivityStopped(Activity activity) {
        onActivityStop(activity);
    }

    /** A translucent page opened over another: the page beneath counts as stopped. */
    public void notifyPrePageStop() {
        coveredCount++;
    }

    /** The translucent page closed: the page beneath counts as started again. */
    public void notifyPrePageRestore() {
        if (coveredCount > 0) {
            coveredCount--;
        }
    }

    public void onTranslucentPageCreated() {
        notifyPrePageStop();
    }

    public void onTranslucentPageDestroyed() {
        notifyPrePageRestore();
    }

    private void notifyIfChanged(boolean wasForeground) {
        boolean foreground = isForeground();
        if (foreground == wasForeground) {
            return;
        }
        AppState state = foreground ? AppState.IN_FOREGROUND : AppState.IN_BACKGROUND;
        for (AppStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }
}
