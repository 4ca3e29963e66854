package com.valvaza.news.mctdownload.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvaza.news.mctdownload.entity.DownloadImageConfigUtils;
import com.valvaza.news.mctutils.SpUtils;

import java.util.concurrent.TimeUnit;

/**
 * Started by the main screen a few seconds after start: downloads the pictures that the icon config
 * (kept by DownloadImageConfigUtils under "download_image_config") names, so the configured icons
 * show from the cache, then has DownloadImageConfigUtils read the config again. A picture that
 * can't be loaded is skipped; its icon keeps the app's own picture until a later start.
 */
public class DownloadImageConfigIntentService extends IntentService {
    private static final String TAG = "DownloadImageConfig";

    public DownloadImageConfigIntentService() {
        super("DownloadImageConfigIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String json = SpUtils.getString(this, "download_image_config");
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonElement root = JsonParser.parseString(json);
                JsonArray list = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
                for (JsonElement e : list) {
                    JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : null;
                    if (item == null || !item.has("image") || item.get("image").isJsonNull()) continue;
                    String url = item.get("image").getAsString();
                    if (TextUtils.isEmpty(url)) continue;
                    try {
                        Glide.with(getApplicationContext()).downloadOnly().load(url).submit().get(30, TimeUnit.SECONDS);
                    } catch (Exception failed) {
                        Log.w(TAG, "icon picture not loaded: " + url);
                    }
                }
            } catch (RuntimeException badJson) {
                Log.w(TAG, "icon config unreadable: " + badJson);
            }
        }
        DownloadImageConfigUtils.init(getApplicationContext());
    }
}
