// Stand-in for KLog (com.github.zhaokaiqiang.klog, not served): logs to android.util.Log when enabled by init().
package com.socks.library;

import android.util.Log;

/**
 * Messages go to android.util.Log as plain text joined by spaces. The real KLog adds the caller's
 * file, line and method, and with no tag uses the caller's class name, not a fixed "KLog".
 */
public final class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static boolean enabled = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        enabled = isShowLog;
    }

    public static void v(Object msg) {
        log(Log.VERBOSE, DEFAULT_TAG, msg);
    }

    public static void v(String tag, Object... msgs) {
        log(Log.VERBOSE, tag, msgs);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void e(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    private static void log(int priority, String tag, Object... msgs) {
        if (!enabled) return;
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        if (msgs != null) {
            for (Object m : msgs) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(m);
                if (m instanceof Throwable) error = (Throwable) m;
            }
        } else {
            sb.append("null");
        }
        if (error != null) sb.append('\n').append(Log.getStackTraceString(error));
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, sb.toString());
    }
}
