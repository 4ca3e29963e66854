package com.valvaza.news.mctutils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvaza.news.mctbase.UrlConfigBean;
import com.valvaza.news.mctbase.ValvazaApplication2;

/**
 * Keeps the url config: the domain config JSON that the app downloads (DownloadUrlConfigIntentService), saved in
 * the settings (SpUtils) and read by ApiUrlProvider.
 */
public class ConfigManager {
    private static final String KEY_URL_CONFIG = "key_url_config";
    private static UrlConfigBean urlConfig;

    /** Saves the downloaded domain config JSON; an unreadable one is not kept. */
    public static synchronized boolean saveUrlConfig(Context context, String json) {
        UrlConfigBean bean = parse(json);
        if (bean == null) {
            return false;
        }
        SpUtils.putString(context, KEY_URL_CONFIG, json);
        urlConfig = bean;
        return true;
    }

    /** The kept url config, or null before one was downloaded. */
    public static synchronized UrlConfigBean getUrlConfig() {
        if (urlConfig == null) {
            urlConfig = parse(SpUtils.getString(ValvazaApplication2.getAppContext(), KEY_URL_CONFIG));
        }
        return urlConfig;
    }

    private static UrlConfigBean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UrlConfigBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
