package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The cache of the web pages' static files (scripts, styles, pictures, fonts): a file fetched once
 * is served from disk afterwards. Files older than a week are dropped at start, all of them when
 * the language changes; and the clean-up of the web views.
 */
public class AppCacheCleaner {

    private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;
    private static final String[] STATIC = {"js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "woff", "woff2", "ttf"};
    private static OkHttpClient client;

    private AppCacheCleaner() {
    }

    private static File dir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "web_cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private static String extension(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    private static boolean isStatic(String extension) {
        for (String e : STATIC) {
            if (e.equals(extension)) return true;
        }
        return false;
    }

    /**
     * The cached copy of a static file of the page, fetched and stored first when missing; null
     * for other urls or when it cannot be had (the web view then loads it itself). Runs on the web
     * view's loading thread.
     */
    public static WebResourceResponse getCachedResponse(Context context, String url) {
        if (context == null || url == null || !url.startsWith("http")) return null;
        String extension = extension(url);
        if (!isStatic(extension)) return null;
        File file = new File(dir(context), HashUtils.md5(url));
        if (!file.exists() && !download(url, file)) return null;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "utf-8",
                    new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();
        }
        return client;
    }

    private static boolean download(String url, File file) {
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return false;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return part.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            part.delete();
            return false;
        }
    }

    public static void saveLaunchTime(Context context, long time) {
        SpUtils.putLong(context, "app_launch_time", time);
    }

    /** Drops the cached files older than a week (counted from the last launch). */
    public static void clean(Context context) {
        if (context == null) return;
        long now = SpUtils.getLong(context, "app_launch_time", System.currentTimeMillis());
        File[] files = dir(context).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE) file.delete();
        }
    }

    /** Drops all cached files. */
    public static void clear(Context context) {
        if (context == null) return;
        FileUtils.deleteFiles(dir(context));
    }

    public static void clearCache(Context context) {
        clear(context);
    }

    /** Stops the page and empties the view (the view stays usable). */
    public static void clearWebView(WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }

    /** Takes the view out of its parent and destroys it. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /** The page's input fields stay above the keyboard. */
    public static void fixKeyboardLayout(Activity activity) {
        if (activity == null) return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtils.assistActivity(activity);
    }
}
