/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.a.e, the console (logcat) tracer of the SDK log in com/tencent/open/a/f.java.
 */
package com.tencent.open.a;

import android.util.Log;

public class e extends i {
    public static final e a = new e();

    @Override
    public void b(int level, Thread thread, long time, String tag, String message, Throwable tr) {
        int priority;
        switch (level) {
            case 1: priority = Log.VERBOSE; break;
            case 2: priority = Log.DEBUG; break;
            case 4: priority = Log.INFO; break;
            case 8: priority = Log.WARN; break;
            case 16: priority = Log.ERROR; break;
            default: priority = Log.ASSERT; break;
        }
        Log.println(priority, tag, tr == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(tr));
    }
}
