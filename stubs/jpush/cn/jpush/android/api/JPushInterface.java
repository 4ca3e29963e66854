/*
 * Stand-in for the JPush (Jiguang) push SDK (cn.jiguang.sdk:jpush, not served).
 * Replaces cn.jpush.android.api.JPushInterface. No network: the registration id is made on the
 * device, and a push arrives only through openNotification(), which a test or the start command
 * calls to hand the app a payload the way a tapped JPush notification would.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {
    /** Broadcast sent to the app's receivers when the user opens a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;
    private static int latestNotificationNumber = 5;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts push: on first start the device gets its registration id. */
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.contains("registration_id")) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString("registration_id", id).apply();
        }
        p.edit().putBoolean("stopped", false).apply();
    }

    /** The id given at init(), or "" before it. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    /**
     * Hands the app a push as if its notification were tapped: the extras go to the app's receivers
     * of ACTION_NOTIFICATION_OPENED, or, when it has none, to its launcher activity (JPush's default).
     * Returns false when push is stopped or not started, since then nothing arrives.
     */
    public static boolean openNotification(Context context, Bundle extras) {
        if (getRegistrationID(context).isEmpty() || isPushStopped(context)) return false;
        String pkg = context.getPackageName();
        Intent broadcast = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(pkg).putExtras(extras);
        if (!context.getPackageManager().queryBroadcastReceivers(broadcast, 0).isEmpty()) {
            context.sendBroadcast(broadcast);
            return true;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) return false;
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras);
        context.startActivity(launch);
        return true;
    }
}
