package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Whether Google Play services are on the device (for Google sign-in and Firebase push), and the
 * push data that Firebase hands to the launch screen.
 */
public class GmsAvailability {

    private static final String GMS_PACKAGE = "com.google.android.gms";

    public interface GmsCallback {
        void onComplete();

        void onFailure();
    }

    private GmsAvailability() {
    }

    public static boolean isGmsInstalled(Context context) {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed and enabled. */
    public static boolean isGmsAvailable(Context context) {
        if (!isGmsInstalled(context)) return false;
        try {
            return context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvailable(Context context) {
        return isGmsAvailable(context);
    }

    /** Checks on a worker thread and answers on the main thread. */
    public static void checkGmsAsync(final Context context, final GmsCallback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean available = isGmsAvailable(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (available) callback.onComplete();
                        else callback.onFailure();
                    }
                });
            }
        }, "gms-check").start();
    }

    /** True when the launch intent carries the data of a push that has not been handled yet. */
    public static boolean hasPendingExtras(Intent intent) {
        return PushIntentUtils.hasPushExtras(intent);
    }

    /** Opens the page of the push. */
    public static void dispatchExtras(Activity activity, Bundle extras) {
        PushIntentUtils.handleBundle(activity, extras);
    }
}
