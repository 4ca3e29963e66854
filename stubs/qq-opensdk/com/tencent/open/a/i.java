/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.a.i, a log tracer of the SDK log in com/tencent/open/a/f.java.
 */
package com.tencent.open.a;

/** Writes one log record somewhere. Levels: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert. */
public abstract class i {
    public abstract void b(int level, Thread thread, long time, String tag, String message, Throwable tr);

    /** One record as one line. */
    protected static String line(int level, Thread thread, long time, String tag, String message, Throwable tr) {
        StringBuilder sb = new StringBuilder()
                .append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US).format(time))
                .append(' ').append(level).append(" [").append(thread == null ? "" : thread.getName()).append("] ")
                .append(tag).append(": ").append(message);
        if (tr != null) sb.append('\n').append(android.util.Log.getStackTraceString(tr));
        return sb.append('\n').toString();
    }
}
