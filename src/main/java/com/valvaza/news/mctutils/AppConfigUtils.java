package com.valvaza.news.mctutils;

import android.content.Context;

import com.valvaza.news.mctbase.ApiUrlProvider;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the maintenance notice (a JSON file at ApiUrlProvider's maintenance url) off the main
 * thread and hands its text to the callback; a failed load hands nothing.
 */
public class AppConfigUtils {

    public interface Callback {
        void handleMaintenanceConfig(String config);
    }

    private AppConfigUtils() {
    }

    public static void request(Context context, final Callback callback) {
        final String url = ApiUrlProvider.getInstance().getMaintenanceUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        callback.handleMaintenanceConfig(body.string());
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                    // no notice when it cannot be loaded
                }
            }
        }, "app-config").start();
    }
}
