package com.valvaza.news.mctdownload.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaychan.uikit.refreshlayout.BGANewsRefreshHolder;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded icon config (kept as JSON under the preference "download_image_config"): for an icon position
 * (0 the refresh header, 9 the sign-in entry of Mine, ...) a picture, a text and a link that replace the app's own.
 * Positions without an entry keep the app's picture, text and tap.
 */
public class DownloadImageConfigUtils {
    static final String KEY = "download_image_config";
    private static final int REFRESH_HEADER = 0;
    private static final Map<Integer, IconConfig> configs = new HashMap<>();

    /** What a tap on a configured icon does when the config gives it no link. */
    public interface ConfigIconClickListener {
        void onConfigIconClick(Activity activity);
    }

    /** Reads the stored config. */
    public static synchronized void init(Context context) {
        configs.clear();
        List<IconConfig> list = JsonUtils.fromJson(SpUtils.getString(context, KEY), new TypeToken<List<IconConfig>>() {
        }.getType());
        if (list != null) {
            for (IconConfig c : list) {
                configs.put(c.position, c);
            }
        }
    }

    /** Reads the config again (after a language switch). */
    public static void initConfigData(Context context) {
        init(context);
    }

    /** The app's icon has no other variant in the manifest (no activity-alias): the launcher icon stays. */
    public static void chageConfigAppIcon(Context context) {
    }

    public static void setIconConfigImage(Context context, ImageView view, int position) {
        IconConfig c = get(position);
        if (c != null && !TextUtils.isEmpty(c.image)) {
            ImageLoader.loadImage(context, c.image, view);
        }
    }

    public static void setIconConfigText(Context context, TextView view, int position) {
        IconConfig c = get(position);
        if (c != null && !TextUtils.isEmpty(c.text)) {
            view.setText(c.text);
        }
    }

    /** Opens the configured link of the position, else hands the tap to the listener. */
    public static void setIconClick(Activity activity, int position, ConfigIconClickListener listener) {
        IconConfig c = get(position);
        if (c != null && !TextUtils.isEmpty(c.link)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.link)));
        } else if (listener != null) {
            listener.onConfigIconClick(activity);
        }
    }

    /** The refresh header's configured text, shown while refreshing. */
    public static void changeConfigImage(BGARefreshLayout layout, BGANewsRefreshHolder holder) {
        IconConfig c = get(REFRESH_HEADER);
        if (c != null && !TextUtils.isEmpty(c.text)) {
            holder.setRefreshingText(c.text);
        }
    }

    private static synchronized IconConfig get(int position) {
        return configs.get(position);
    }

    static class IconConfig {
        int position;
        String image;
        String text;
        String link;
    }
}
