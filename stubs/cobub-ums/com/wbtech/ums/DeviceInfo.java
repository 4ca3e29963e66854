/*
 * Stand-in for the Cobub UMS analytics SDK (com.wbtech.ums, a jar no registry serves).
 * Replaces com.wbtech.ums.DeviceInfo. No network: events are only logged; device facts come from Android.
 */
package com.wbtech.ums;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;

/** Device facts for analytics, read from Android (no location, IMEI or MAC is read). */
public class DeviceInfo {
    /** The last known street address; none here. */
    public static String ADDRESS = "";

    private static Context context;
    private static String deviceId = "";

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDeviceId(String id) {
        deviceId = id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCPUInfo() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The screen size as "width*height", or "" before init. */
    public static String getResolution() {
        if (context == null) return "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getSimOperatorName() {
        if (context == null) return "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** 0: no network, 1: wifi, 2: mobile. */
    public static int getNetworkState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** "true" or "false". */
    public static String getGPSAvailable() {
        if (context == null) return "false";
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return String.valueOf(lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER));
    }

    public static String getLatitude() {
        return "";
    }

    public static String getLongitude() {
        return "";
    }

    /** The app's own device id (no IMEI is read). */
    public static String getDeviceIMEI() {
        return deviceId;
    }

    public static String getMac() {
        return deviceId;
    }

    /** Total memory in MB. */
    public static long getTotalMemory() {
        if (context == null) return 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) am.getMemoryInfo(mi);
        return mi.totalMem / (1024 * 1024);
    }

    public static boolean isRoot(Context ctx) {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    /** True when the app runs from a data dir that is not its own (an app cloner). */
    public static boolean isVirtualApk(Context ctx) {
        String dir = ctx.getFilesDir().getAbsolutePath();
        return !dir.contains(ctx.getPackageName());
    }

    public static boolean checkNotificationPermission() {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
