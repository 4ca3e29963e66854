/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.a.b, the file settings of the SDK log in com/tencent/open/a/f.java.
 */
package com.tencent.open.a;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where and how the log file is written. */
public class b {
    final File root;
    final int bufferSize;
    final int blockCount;
    final int blockSize;
    final String threadName;
    final long interval;
    final int priority;
    final String fileExt;
    final long keepPeriod;

    public b(File root, int bufferSize, int blockCount, int blockSize, String threadName, long interval,
             int priority, String fileExt, long keepPeriod) {
        this.root = root;
        this.bufferSize = bufferSize;
        this.blockCount = blockCount;
        this.blockSize = blockSize;
        this.threadName = threadName;
        this.interval = interval;
        this.priority = priority;
        this.fileExt = fileExt;
        this.keepPeriod = keepPeriod;
    }

    /** Today's file; files older than the keep period are removed first. */
    File file(long now) {
        File[] old = root.listFiles();
        if (old != null) {
            for (File f : old) {
                if (now - f.lastModified() > keepPeriod) f.delete();
            }
        }
        return new File(root, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now)) + fileExt);
    }
}
