package com.valvaza.news.mctutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The news kept in the settings file ("config"): the cached first page of the list
 * ("news_cache") and each opened article ("detail_bean_json_<id>" with its time
 * "detail_bean_time_json_<id>").
 */
public class DataCacheManager {

    private static final String LIST_KEY = "news_cache";
    private static final String DETAIL_PREFIX = "detail_bean_json_";
    private static final String DETAIL_TIME_PREFIX = "detail_bean_time_json_";

    private static DataCacheManager instance;

    private DataCacheManager() {
    }

    public static synchronized DataCacheManager getInstance() {
        if (instance == null) {
            instance = new DataCacheManager();
        }
        return instance;
    }

    /** drops the cached list page, so the list loads from the server next time */
    public void clear() {
        SpUtils.remove(AppUtils.getAppContext(), LIST_KEY);
    }

    /** drops every cached article */
    public void clearNewsCache(Context context) {
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(DETAIL_PREFIX) || key.startsWith(DETAIL_TIME_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /** the bytes the cached list page and articles take, as UTF-16 text */
    public long getSize(Context context) {
        long size = 0;
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            String key = entry.getKey();
            if ((key.equals(LIST_KEY) || key.startsWith(DETAIL_PREFIX)) && entry.getValue() instanceof String) {
                size += ((String) entry.getValue()).length() * 2L;
            }
        }
        return size;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
