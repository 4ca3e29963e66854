/*
 * Reads the screen size in pixels from the display metrics of the context's resources, and gives 0
 * when the context is null.
 */
package com.valvaza.news.mctutils;

import android.content.Context;

/** Size of the screen in pixels. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Another name for getScreenHeight, with the same null handling.
     */
    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
