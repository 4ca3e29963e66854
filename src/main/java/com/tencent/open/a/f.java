/*
 * Logs messages through a lazily created singleton. Every entry is echoed through e.a, and entries
 * whose level passes the d_2.a check against c_2.b are also handed to the instance's b_4. The
 * static c is built once at class load from c_2 settings and the folder chosen by c(), and every
 * instance wraps that same c. The first log call after an instance is created also writes a
 * one-off level-32 line with basic info and the SDK version string. b() tears down b_4 and clears
 * the singleton.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * SDK日志处理入口类，通过 {@link #a()} 获取单例，日志同时输出到控制台和文件
 */
public class f {
    /**
     * Set each time an instance is created and cleared once the header line is written, so the
     * header goes out once per instance, but only after basic info is non-empty.
     */
    private static boolean d;

    protected static final b c;
    static {
        int cacheSize = c_2.m;
        long expires = c_2.n;
        // c() runs inside class initialization, so the log folder is fixed once for the life of
        // the class and later storage changes do not move it.
        File file = c();
        c = new b(file, cacheSize, c_2.g, c_2.h, c_2.c, c_2.i, 10, c_2.e,
                expires);
    }
    /**
     * Every instance wraps the same static c, so releasing and recreating the singleton reuses the
     * folder chosen at class load.
     */
    protected a b_4 = new a(f.c);
    public static volatile f a_4;

    private f() {}

    /**
     * Double-checked locking on the volatile a_4: the second null test inside the lock stops two
     * threads from both creating an instance, and setting d there rearms the header line for the
     * new instance.
     */
    public static f a() {
        if (a_4 == null) {
            synchronized (f.class) {
                if (a_4 == null) {
                    a_4 = new f();
                    d = true;
                }
            }
        }
        return a_4;
    }

    /**
     * 获取日志输出文件夹路径
     * 
     * @return 日志文件夹
     */
    protected static File c() {
        String path = c_2.d;
        boolean outer = false;
        try {
            d_2.c_2 status = d_2.b.b();
            // External storage is chosen only when the status object exists and its c() exceeds
            // c_2.f; any throwable during the check leaves outer false, so the internal directory
            // is used.
            if (status != null && status.c() > c_2.f) {
                outer = true;
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
        File logFile;
        if (outer) { // 使用外部存储器
            logFile = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            logFile = new File(com.tencent.open.utils.e.c(), path);
        }
        return logFile;
    }

    /**
     * 关闭日志文件输出
     */
    protected void d() {
        a writer = this.b_4;
        if (writer != null) {
            writer.a();
            // Nulling b_4 afterwards makes later a(level, ...) calls skip the writer, since both
            // null checks there return early.
            this.b_4.b();
            this.b_4 = null;
        }
    }

    /**
     * 关闭日志输出并释放单例
     */
    public static void b() {
        synchronized (f.class) {
            // a() runs inside the lock, so if no instance exists one is created here just to be
            // torn down.
            a().d();
            if (a_4 != null) {
                a_4 = null;
            }
        }
    }

    /**
     * 记录级别为2的日志
     * 
     * @param tag 标签
     * @param message 内容
     */
    public static final void b(String tag, String message) {
        a().a(2, tag, message, null);
    }

    /**
     * 记录级别为1的日志
     * 
     * @param tag 标签
     * @param message 内容
     */
    public static final void a(String tag, String message) {
        a().a(1, tag, message, null);
    }

    /**
     * 记录级别为4的日志
     * 
     * @param tag 标签
     * @param message 内容
     */
    public static final void c(String tag, String message) {
        a().a(4, tag, message, null);
    }

    /**
     * 记录级别为8的日志
     * 
     * @param tag 标签
     * @param message 内容
     */
    public static final void d(String tag, String message) {
        a().a(8, tag, message, null);
    }

    /**
     * 记录级别为2的日志
     * 
     * @param tag 标签
     * @param message 内容
     * @param tr Throwable
     */
    public static final void a(String tag, String message, Throwable tr) {
        a().a(2, tag, message, tr);
    }

    /**
     * 记录级别为16的日志
     * 
     * @param tag 标签
     * @param message 内容
     */
    public static final void e(String tag, String message) {
        a().a(16, tag, message, null);
    }

    /**
     * 记录级别为16的日志
     * 
     * @param tag 标签
     * @param message 内容
     * @param tr Throwable
     */
    public static final void b(String tag, String message, Throwable tr) {
        a().a(16, tag, message, tr);
    }

    /**
     * 记录日志信息
     * 
     * @param level 日志级别
     * @param tag 标签
     * @param message 内容
     * @param tr Throwable
     */
    protected void a(int level, String tag, String message, Throwable tr) {
        // The header waits until basic info is available: while e.b() returns empty, d stays true
        // and each later call tries again.
        if (d) {
            String basicInfo = com.tencent.open.utils.e.b();
            if (!TextUtils.isEmpty(basicInfo)) {
                basicInfo += " SDK_VERSION:3.3.3.lite";
                // Returning here also skips the console echo for this call, not just the header.
                if (b_4 == null) {
                    return;
                }

                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(),
                        "openSDK_LOG", basicInfo, null);

                b_4.b(32, Thread.currentThread(),
                        System.currentTimeMillis(), "openSDK_LOG", basicInfo,
                        null);
                d = false;
            }
        }
        // 打印控制台输出
        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag,
                message, tr);
        // 文件输出
        if (d_2.a.a(c_2.b, level)) {
            i writer = b_4;
            if (writer == null) {
                return;
            }
            writer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag,
                    message, tr);
        }

    }
}
