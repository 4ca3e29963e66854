package com.valvaza.news.mctutils;

import android.content.Context;

import java.io.File;

/**
 * The app's files cache on disk (the cache folder): its size for the settings screen, and its
 * clearing when channels or the language change.
 */
public class DiskCacheManager {

    private static DiskCacheManager instance;
    private final File dir;

    private DiskCacheManager(Context context) {
        this.dir = new File(context.getApplicationContext().getCacheDir(), "disk_cache");
    }

    public static synchronized DiskCacheManager getInstance(Context context) {
        if (instance == null) instance = new DiskCacheManager(context);
        return instance;
    }

    public static void init(Context context) {
        getInstance(context).dir.mkdirs();
    }

    public File getDir() {
        return dir;
    }

    public long getSize() {
        return FileUtils.getFileSize(dir);
    }

    /** Deletes the cached files. */
    public void clear() {
        FileUtils.deleteFiles(dir);
    }

    public void clearAll() {
        clear();
    }
}
