package com.valvaza.news.mctutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * What the device and this build offer: the market the app came from, whether the Play Store is
 * there, and whether the server turned the news tabs on ("is_open_news").
 */
public class DeviceUtils {

    /** The market of this build when the manifest names none (UMENG_CHANNEL). */
    private static final String DEFAULT_MARKET = "google";
    private static final String PLAY_STORE = "com.android.vending";

    private DeviceUtils() {
    }

    public static String getMarket() {
        return DEFAULT_MARKET;
    }

    public static String getAppMall() {
        return getMarket();
    }

    /** The UMENG_CHANNEL of the manifest, else the default market. */
    private static String channel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            // falls back to the default market
        }
        return getMarket();
    }

    public static boolean isGooglePlayChannel(Context context) {
        return context != null && DEFAULT_MARKET.equalsIgnoreCase(channel(context));
    }

    public static boolean hasPlayStore(Context context) {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setOpenNews(Context context, boolean open) {
        SpUtils.putBoolean(context, "is_open_news", open);
    }

    /** Whether the server turned the news (home and video tabs) on; on until it says otherwise. */
    public static boolean isOpenNews(Context context) {
        return SpUtils.getBoolean(context, "is_open_news", true);
    }

    public static boolean isNewsTabEnabled(Context context) {
        return isOpenNews(context);
    }
}
