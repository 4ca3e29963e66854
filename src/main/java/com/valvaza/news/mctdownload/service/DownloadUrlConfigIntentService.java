package com.valvaza.news.mctdownload.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctutils.ConfigManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Started by the splash: downloads the domain config (the JSON at ApiUrlProvider's domain config
 * URL that names the app's API hosts), keeps it through ConfigManager and reloads the URLs from
 * it. A failed download keeps the config saved before.
 */
public class DownloadUrlConfigIntentService extends IntentService {
    private static final String TAG = "DownloadUrlConfig";

    public DownloadUrlConfigIntentService() {
        super("DownloadUrlConfigIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String url = ApiUrlProvider.getInstance().getDomainConfigUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            if (ConfigManager.saveUrlConfig(getApplicationContext(), body.string())) {
                ApiUrlProvider.getInstance().reloadUrls();
            }
        } catch (Exception e) {
            Log.e(TAG, "domain config not loaded: " + e);
        }
    }
}
