package com.valvaza.news.mctnews.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.valvaza.news.mctutils.NavigationUtils;

/**
 * Opens the page that a deep link (deferred app link or MyTracker attribution) names. The link
 * carries the same fields as a push: native_redirect, link, page_type, open_method, news_type,
 * news_id, title, description and thumb, as query parameters. A link that arrives while the main
 * screen is not in front waits until it is.
 */
public final class DeepLinkHelper {
    private static boolean mainVisible;
    private static Uri pending;

    private DeepLinkHelper() {
    }

    public static void navigate(Activity activity, Uri uri) {
        if (uri == null) {
            return;
        }
        if (!mainVisible) {
            pending = uri;
            return;
        }
        pending = null;
        NavigationUtils.openChannelNews(activity,
                intParam(uri, "native_redirect", 0),
                uri.getQueryParameter("link"),
                intParam(uri, "page_type", 0),
                intParam(uri, "open_method", 2),
                intParam(uri, "news_type", 0),
                longParam(uri, "news_id"),
                uri.getQueryParameter("title"),
                uri.getQueryParameter("title"),
                uri.getQueryParameter("description"),
                uri.getQueryParameter("thumb"),
                false);
    }

    /** The main screen tells whether it is in front; coming to the front opens a waiting link. */
    public static void setMainVisible(Activity activity, boolean visible) {
        mainVisible = visible;
        if (visible && pending != null) {
            navigate(activity, pending);
        }
    }

    private static int intParam(Uri uri, String name, int fallback) {
        String value = uri.getQueryParameter(name);
        try {
            return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
