/*
 * Stand-in for the Cobub UMS analytics SDK (com.wbtech.ums, a jar no registry serves).
 * Replaces com.wbtech.ums.AppInfo. No network: events are only logged; device facts come from Android.
 */
package com.wbtech.ums;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    /** The app's version name, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
