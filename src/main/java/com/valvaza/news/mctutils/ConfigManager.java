package com.valvaza.news.mctutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvaza.news.mctbase.UrlConfigBean;

/**
 * Keeps the url config: the domain config JSON that the app downloads (DownloadUrlConfigIntentService), saved in
 * SharedPreferences and read by ApiUrlProvider.
 */
public class ConfigManager {
    private static final String PREFS = "url_config";
    private static final String KEY_URL_CONFIG = "key_url_config";
    private static Context appContext;
    private static UrlConfigBean urlConfig;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Saves the downloaded domain config JSON; an unreadable one is not kept. */
    public static synchronized boolean saveUrlConfig(Context context, String json) {
        init(context);
        UrlConfigBean bean;
        try {
            bean = new Gson().fromJson(json, UrlConfigBean.class);
        } catch (Exception e) {
            return false;
        }
        if (bean == null) {
            return false;
        }
        prefs().edit().putString(KEY_URL_CONFIG, json).apply();
        urlConfig = bean;
        return true;
    }

    /** The kept url config, or null before one was downloaded. */
    public static synchronized UrlConfigBean getUrlConfig() {
        if (urlConfig == null && appContext != null) {
            String json = prefs().getString(KEY_URL_CONFIG, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    urlConfig = new Gson().fromJson(json, UrlConfigBean.class);
                } catch (Exception ignored) {
                    // a broken saved config reads as none
                }
            }
        }
        return urlConfig;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
