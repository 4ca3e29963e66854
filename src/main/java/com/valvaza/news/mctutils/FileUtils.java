package com.valvaza.news.mctutils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's folders on the storage (under "Valvaza"), file copies, sizes and deletions, and files
 * as multipart bodies for the uploads.
 */
public class FileUtils {

    private static final String APP_DIR = "Valvaza";

    private FileUtils() {
    }

    // ---- folders ----

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalStoragePath() {
        return getRootPath();
    }

    public static String getBaseDirPath() {
        return dir(getRootPath() + File.separator + APP_DIR);
    }

    /** The folder of the type (e.g. "image") under the app's folder, made when missing. */
    public static String getAppDir(String type) {
        return dir(getBaseDirPath() + File.separator + type);
    }

    public static String getDir(String type) {
        return getAppDir(type);
    }

    public static String getDirectory(String type) {
        return getAppDir(type);
    }

    public static String getStoragePath(String type) {
        return getAppDir(type);
    }

    public static String getImageDir() {
        return getAppDir("image");
    }

    /** Ends with a separator: callers append file names. */
    public static String getImageCacheDir() {
        return getAppDir("imageCache") + File.separator;
    }

    public static String getImageCachePath() {
        return getAppDir("imageCache");
    }

    public static String getVideoCachePath() {
        return getAppDir("videoCache");
    }

    public static String getReleaseDraftDir() {
        return getAppDir("releaseDraft");
    }

    public static String getReleaseTempDir() {
        return getAppDir("releaseTemp");
    }

    public static String getCompressDir() {
        return getAppDir("compress");
    }

    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        return path;
    }

    // ---- names ----

    /** The extension with its dot (".jpg"), or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getFileSuffix(String path) {
        return getExtension(path);
    }

    public static String getSuffix(String path) {
        return getExtension(path);
    }

    /** A file path as the web pages take it (a file: url). */
    public static String toFilePath(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    public static String getFilePath(String path) {
        return toFilePath(path);
    }

    // ---- queries ----

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean filesExist(List<String> paths) {
        if (paths == null) return false;
        for (String path : paths) {
            if (!fileExists(path)) return false;
        }
        return true;
    }

    /** Bytes of the file, or of all files under the folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFileSize(child);
        }
        return size;
    }

    // ---- copies ----

    /** false when there is no source file; a failed read or write (e.g. FileNotFoundException "Permission denied") is thrown to the caller. */
    public static boolean copyFile(File src, File dest) throws IOException {
        if (src == null || dest == null || !src.isFile()) return false;
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        }
    }

    public static boolean copyFile(String src, String dest) throws IOException {
        return src != null && dest != null && copyFile(new File(src), new File(dest));
    }

    public static boolean copy(File src, File dest) throws IOException {
        return copyFile(src, dest);
    }

    // ---- deletions ----

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void deleteFiles(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
    }

    public static void deleteFiles(List<String> paths) {
        if (paths == null) return;
        for (String path : paths) deleteFile(path);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delete(child);
            }
        }
        return file.delete();
    }

    // ---- uploads ----

    private static MediaType type(File file) {
        return MediaType.parse("application/octet-stream");
    }

    /** The file as the "file" part of a multipart form. */
    public static MultipartBody createMultipartBody(File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(type(file), file))
                .build();
    }

    public static MultipartBody toMultipartBody(File file) {
        return createMultipartBody(file);
    }

    public static MultipartBody fileToMultipartBody(File file) {
        return createMultipartBody(file);
    }

    /** All the files in one multipart form, each as a "file" part. */
    public static MultipartBody pathsToMultipartBody(List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(type(file), file));
        }
        return builder.build();
    }
}
