package com.valvaza.news.mctbase;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler of the main thread, for work posted to the UI from anywhere.
 */
public final class MainHandlerProvider {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainHandlerProvider() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
