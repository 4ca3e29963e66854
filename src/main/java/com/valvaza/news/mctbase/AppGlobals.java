package com.valvaza.news.mctbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The app's context, main handler and main thread id, as {@link ValvazaApplication2} keeps them. */
public final class AppGlobals {

    private AppGlobals() {
    }

    public static Context getAppContext() {
        return ValvazaApplication2.getAppContext();
    }

    public static void setAppContext(Context context) {
        ValvazaApplication2.setAppContext(context);
    }

    public static Handler getMainHandler() {
        return ValvazaApplication2.getMainHandler();
    }

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }
}
