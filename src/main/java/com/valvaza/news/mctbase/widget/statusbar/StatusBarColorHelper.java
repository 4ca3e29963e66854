package com.valvaza.news.mctbase.widget.statusbar;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Sets the colour of the status bar's text and icons: white ("white style", "light text") over a
 * dark or pictured bar, black over a light one. The pages start with black text.
 */
public final class StatusBarColorHelper {

    private StatusBarColorHelper() {
    }

    private static void setLightText(Activity activity, boolean lightText) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(!lightText);
    }

    public static void applyWhiteStyle(Activity activity) {
        setLightText(activity, true);
    }

    public static void applyBlackStyle(Activity activity) {
        setLightText(activity, false);
    }

    public static void setWhiteStatusBar(Activity activity) {
        setLightText(activity, true);
    }

    public static void setBlackStatusBar(Activity activity) {
        setLightText(activity, false);
    }

    public static void setWhiteTextMode(Activity activity) {
        setLightText(activity, true);
    }

    public static void setBlackTextMode(Activity activity) {
        setLightText(activity, false);
    }

    public static void setLightTextMode(Activity activity) {
        setLightText(activity, true);
    }

    public static void setDarkTextMode(Activity activity) {
        setLightText(activity, false);
    }

    /** The pages' own style: black text. */
    public static void apply(Activity activity) {
        setLightText(activity, false);
    }

    public static void setStatusBarColor(Activity activity) {
        setLightText(activity, false);
    }
}
