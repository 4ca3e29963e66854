/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.a.c_2, the settings of the SDK log in com/tencent/open/a/f.java.
 */
package com.tencent.open.a;

public class c_2 {
    /** Levels written to the file: debug, info, warn, error, assert. */
    public static final int b = 2 | 4 | 8 | 16 | 32;
    /** Name of the writer thread. */
    public static final String c = "OpenSDK.File.Tracer";
    /** Log folder, under the files folder or external storage. */
    public static final String d = "tencent/opensdk/logs";
    /** File name ending. */
    public static final String e = ".log";
    /** Free bytes external storage needs before it is used. */
    public static final long f = 8L * 1024 * 1024;
    /** Number of files a day may use. */
    public static final int g = 24;
    /** Bytes a file may hold. */
    public static final int h = 256 * 1024;
    /** Flush interval, ms. */
    public static final long i = 10000L;
    /** Buffer size, bytes. */
    public static final int m = 4096;
    /** How long log files are kept, ms. */
    public static final long n = 7L * 24 * 60 * 60 * 1000;
}
