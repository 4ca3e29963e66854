package com.valvaza.news.mctnews.gallery.widget.longimgview;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.valvaza.news.mctutils.FileUtils;

import java.io.File;

public class StorageCacheUtils {

    public static File getCacheFile(Context context, String cacheName) {
        String cachePath;
        // Prefers the app's external cache dir when external storage is mounted or built in, and
        // falls back to internal cache for removable storage that isn't mounted or when the
        // external cache dir is unavailable.
        if ("mounted".equals(Environment.getExternalStorageState()) || !isStorageRemovable()) {
            File diskCacheDir = StorageCacheUtils.getDiskCacheDir(context);
            cachePath = diskCacheDir != null ? diskCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Only builds the path; no file or directory is created here.
        return new File(cachePath + File.separator + cacheName);
    }


    public static File getDiskCacheDir(Context context) {
        // Before Froyo we need to construct the external cache dir ourselves
        if (isExternalCacheSupported()) {
            return context.getExternalCacheDir();
        } else {
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            return new File(FileUtils.getExternalStoragePath() + cacheDir);
        }
    }

    public static boolean isExternalCacheSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Below Gingerbread storage is assumed removable, so the internal-cache fallback stays
     * possible.
     */
    public static boolean isStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

}
