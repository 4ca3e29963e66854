/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.a.a, the file tracer of the SDK log in com/tencent/open/a/f.java.
 */
package com.tencent.open.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Buffers log lines and appends them to the day's file. */
public class a extends i {
    private final b config;
    private final StringBuilder buffer = new StringBuilder();
    private boolean closed;

    public a(b config) {
        this.config = config;
    }

    @Override
    public synchronized void b(int level, Thread thread, long time, String tag, String message, Throwable tr) {
        if (closed) return;
        buffer.append(line(level, thread, time, tag, message, tr));
        if (buffer.length() >= config.bufferSize) a();
    }

    /** Writes out what is buffered. */
    public synchronized void a() {
        if (buffer.length() == 0) return;
        File file = config.file(System.currentTimeMillis());
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(buffer.toString());
        } catch (IOException ignored) {
            // a log that cannot be written is dropped
        }
        buffer.setLength(0);
    }

    /** Stops: later records are dropped. */
    public synchronized void b() {
        closed = true;
        buffer.setLength(0);
    }
}
