package com.valvaza.news.mctnews.utils;

import android.content.Context;

import com.valvaza.news.mctutils.SpUtils;

/**
 * The cached news lists (the "news_cache" preferences) and the time of the cached channel list.
 * They are dropped when what the lists show changes: another user, language or push topic.
 */
public class NewsCacheUtils {

    /** Set once init has run in this process. */
    public static boolean initialized;

    private NewsCacheUtils() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Drops the cached lists; the channel list is loaded again too. */
    public static void clearCache(Context context) {
        if (context == null) return;
        SpUtils.clearNamed(context, "news_cache");
        SpUtils.putLong(context, "channel_cache_time", 0L);
    }

    public static void refreshAfterLogin(Context context) {
        clearCache(context);
    }

    public static void refreshCache(Context context) {
        clearCache(context);
    }
}
