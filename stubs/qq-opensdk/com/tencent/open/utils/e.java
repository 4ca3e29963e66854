/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.utils.e, the SDK's global context holder, which the SDK log
 * (com/tencent/open/a/f.java) asks for its folder and its basic-info line.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class e {
    private static Context context;

    private e() {
    }

    /** Keeps the application context (Tencent.createInstance gives it). */
    public static void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The device and app line written at the top of the SDK log, or "" with no context. */
    public static String b() {
        if (context == null) return "";
        return "Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL
                + " package:" + context.getPackageName();
    }

    /** The app's files folder, or null with no context. */
    public static File c() {
        return context == null ? null : context.getFilesDir();
    }
}
