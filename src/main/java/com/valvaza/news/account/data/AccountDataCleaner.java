package com.valvaza.news.account.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.hyphenate.helpdesk.model.VisitorInfo;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;

/**
 * The customer-service (help desk) account of this device: who the visitor is and which service
 * account to chat with, and the account data kept for it with the app version it was saved under.
 * The data is cleared on logout and at start when the app was updated from another version.
 */
public final class AccountDataCleaner {
    private static final String PREFS = "account_data";
    private static final String KEY_VERSION_CODE = "version_code";

    private AccountDataCleaner() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The version code that the last start saved; 0 on a first install. */
    public static long getPrevVersionCode() {
        return prefs(ValvazaApplication2.getAppContext()).getLong(KEY_VERSION_CODE, 0L);
    }

    /** The version code of the installed app. */
    public static long getCurVersionCode() {
        Context context = ValvazaApplication2.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /**
     * After an update (an earlier version was saved and differs from the current one) the account
     * data is cleared; the current version is saved either way.
     */
    public static void clean(Context context, long prevVersionCode, long curVersionCode) {
        if (prevVersionCode > 0 && prevVersionCode != curVersionCode) {
            clearAccountData();
        }
        prefs(context).edit().putLong(KEY_VERSION_CODE, curVersionCode).apply();
    }

    /** Clears the account data and keeps the saved version. */
    public static void clearAccountData() {
        SharedPreferences prefs = prefs(ValvazaApplication2.getAppContext());
        long version = prefs.getLong(KEY_VERSION_CODE, 0L);
        prefs.edit().clear().putLong(KEY_VERSION_CODE, version).apply();
    }

    public static void clear() {
        clearAccountData();
    }

    /** The logged-in user as the help desk shows the visitor to the agent. */
    public static VisitorInfo getVisitorInfo(Context context) {
        return new VisitorInfo()
                .nickName(UserUtils.getNickName())
                .name(UserUtils.getAccount())
                .phone(UserUtils.getPhone());
    }

    /** The IM number of the help desk's service account. */
    public static String getServiceImNumber() {
        return ValvazaApplication2.getAppContext().getString(R.string.helpdesk_service_im_number);
    }

    public static String getServiceNumber() {
        return getServiceImNumber();
    }
}
