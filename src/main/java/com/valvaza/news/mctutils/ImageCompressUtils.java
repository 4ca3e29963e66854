/*
 * Compresses image files off the main thread with Luban and hands the output paths back on the
 * main thread. It also offers helpers to downscale bitmaps, detect GIF paths by extension, flag
 * files over a size limit and write a bitmap as PNG. compressSingle and compressList only build
 * the list and the default target directory before delegating to compressListTo. The returned
 * Disposable lets the caller cancel a pending compression, and a null return means nothing was
 * started.
 */
package com.valvaza.news.mctutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class ImageCompressUtils {

    /**
     * The oversize flags are the values 1 and 2, with 0 for none; getOversizeState as written
     * returns exactly one of them and never combines them.
     */
    public static int GIF_OVERSIZE = 1;

    public static int IMAGE_OVERSIZE = GIF_OVERSIZE << 1;

    public static int NO_OVERSIZE = 0;

    /**
     * 压缩单个图片文件
     *
     * @param srcPath 原图片路径
     */
    public static Disposable compressSingle(Context context, String srcPath, CompressCallback callback) {
        // A null path returns null without invoking the callback, whereas an empty list passed to
        // compressListTo reports onError.
        if (srcPath == null) {
            return null;
        }
        List<String> imgs = new ArrayList<>(1);
        imgs.add(srcPath);
        return compressListTo(context, imgs, FileUtils.getCompressDir(), callback);
    }

    /**
     * 压缩图片文件列表
     *
     * @param sourceImgs 原图片文件
     */
    public static Disposable compressList(Context context,
            List<String> sourceImgs, CompressCallback callback) {
        return compressListTo(context, sourceImgs, FileUtils.getCompressDir(), callback);
    }

    /**
     * 压缩图片文件列表
     *
     * @param sourceImgs 原图片文件列表
     */
    public static Disposable compressListTo(Context context,
            List<String> sourceImgs, String savePathDir, CompressCallback callback) {
        // Null or empty input reports onError at once and starts no work.
        if (sourceImgs == null || sourceImgs.size() == 0) {
            callback.onError();
            return null;
        }
        // The whole list travels as one item: Luban compresses it synchronously with get() on an
        // io thread, and the resulting files are turned into paths on the main thread; any thrown
        // error ends in onError instead.
        return Flowable.just(sourceImgs)
                .subscribeOn(Schedulers.io())
                .map(list -> Luban.with(context)
                        .load(list)
                        .ignoreBy(1024)
                        .setTargetDir(savePathDir)
                        .get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileList -> {
                    if (callback != null) {
                        List<String> result = new ArrayList<>(fileList.size());
                        for (File file : fileList) {
                            result.add(file.getPath());
                        }
                        callback.onSuccess(result);
                    }
                }
                , throwable -> callback.onError());
    }

    /**
     * Shrinks the bitmap so neither side exceeds 200 pixels while keeping the aspect ratio:
     * 800x400 gives scale min(0.25, 0.5) = 0.25, so 200x100. A bitmap already within 200x200 is
     * returned as the same object and is never recycled.
     */
    public static Bitmap scaleBitmap(Bitmap origin, boolean isRecycle) {
        int wid = origin.getWidth();
        int hit = origin.getHeight();
        if(wid <= 200 && hit <= 200) {
            return origin;
        }
        float scaleWidth = 200f / wid;
        float scaleHeight = 200f / hit;
        float scale = Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, wid, hit, matrix, true);
        // Recycling happens only after the scaled copy exists, because createBitmap reads its
        // pixels from origin.
        if (isRecycle) origin.recycle();
        return newBitmap;
    }

    /**
     * Files that do not exist are ignored. When several files exceed the byte limit, the result
     * follows the last one in list order, so an oversized GIF followed by an oversized photo
     * yields IMAGE_OVERSIZE.
     */
    public static int getOversizeState(List<String> imageUrls) {
        int result = NO_OVERSIZE;
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (String url : imageUrls) {
                File file = new File(url);
                if (isGif(url)) {
                    if (file.exists() && file.length() > 20480000L) {
                        result = GIF_OVERSIZE;
                    }
                } else {
                    if (file.exists() && file.length() > 20480000L) {
                        result = IMAGE_OVERSIZE;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks the lowercased text from the last dot onward: "a.GIF" gives ".gif" and true, "a.png"
     * gives false, and an empty path or one with no dot gives false.
     */
    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) return false;
        int index = path.lastIndexOf(".");
        if (index < 0) return false;
        String format = path.substring(index).toLowerCase();
        return format.contains("gif");
    }

    /**
     * onError has an empty default, so callers may implement only onSuccess.
     */
    public interface CompressCallback {
        void onSuccess(List<String> outputList);

        default void onError() {
        }
    }

    /**
     * Writes the bitmap to path/name.png at full PNG quality and returns that path. It returns
     * null when external storage is not mounted, the bitmap is null, compression reports failure
     * or an I/O exception occurs.
     */
    public static String saveBitmap(Bitmap bitmap, String path, String name) {
        FileOutputStream out = null;
        String result = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = new File(path);
            if (!baseDir.exists()) {
                // Missing parent directories are created before the stream is opened.
                baseDir.mkdirs();
            }
            File file = new File(path, name + ".png");
            try {
                out = new FileOutputStream(file);
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    result = file.getPath();
                    out.flush();
                }
            }  catch (FileNotFoundException e) {
                // On an exception the partly written file is removed, so no broken PNG is left
                // behind.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                // Once opened, the stream is closed on every path; a failure while closing is only
                // logged.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
