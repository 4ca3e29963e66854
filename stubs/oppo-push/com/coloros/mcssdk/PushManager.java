/*
 * Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk, not served).
 * Replaces com.coloros.mcssdk.PushManager. No network: push is supported only where the ColorOS
 * push service is installed, which it is not here, so registration reports an error.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.coloros.mcssdk.callback.PushAdapter;

public class PushManager {
    private static final String MCS_PACKAGE = "com.coloros.mcs";
    private static final int ERROR_SERVICE_MISSING = -2;
    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        if (callback != null) callback.onRegister(ERROR_SERVICE_MISSING, null);
    }
}
