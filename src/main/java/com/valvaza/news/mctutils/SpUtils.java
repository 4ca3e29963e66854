/*
 * Static read and write helpers over SharedPreferences, where the private sp overloads open a
 * named file and the public methods choose which one: config by default, api_config for the legacy
 * values, any name the caller gives for caches, and the app's default preferences for
 * getAppString. Every public method except preload does nothing, or returns its default, when the
 * context is null. Writes to config use commit, except putStringApply and the font-scale record,
 * which use apply; legacy and cache writes also use apply. A missing key reads as the default
 * given, or as "", 0, false, or null for sets.
 */
package com.valvaza.news.mctutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Key-value settings of the app, kept in SharedPreferences. The many names (put/save/write/set,
 * get/read) of the callers are the same store; "legacy" and "app" values live in the older files,
 * named caches (e.g. "news_cache") in their own file.
 */
public class SpUtils {

    /**
     * The file of every put and get method that takes no file name.
     */
    private static final String FILE = "config";
    /**
     * Read and written only by getLegacyString and putLegacyString.
     */
    private static final String LEGACY_FILE = "api_config";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return sp(context, FILE);
    }

    /**
     * Opens the file through the application context in MODE_PRIVATE, and the platform keeps
     * loaded files cached per name, so repeated calls do not reread the disk; a null context
     * throws here, which is why the public methods check it first.
     */
    private static SharedPreferences sp(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Loads the settings file once, off the main thread, so later reads do not wait on disk. */
    public static void preload(Context context) {
        // getAll forces the file into memory and its map is thrown away; unlike the other methods
        // there is no null check, so a null context throws.
        sp(context).getAll();
    }

    // ---- String ----
    public static void putString(Context context, String key, String value) {
        if (context == null) return;
        // commit writes to disk on the calling thread before returning; its boolean result is not
        // used.
        sp(context).edit().putString(key, value).commit();
    }

    public static void saveString(Context context, String key, String value) {
        // Delegates to putString, so it also commits synchronously.
        putString(context, key, value);
    }

    public static void writeString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putStringApply(Context context, String key, String value) {
        if (context == null) return;
        // apply changes the in-memory value at once and writes to disk in the background, so this
        // call does not wait on the disk.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) return defValue;
        // A value stored under the key with another type makes SharedPreferences throw
        // ClassCastException instead of returning the default.
        return sp(context).getString(key, defValue);
    }

    public static String readString(Context context, String key) {
        return getString(context, key);
    }

    /** A value of the default preferences of the app (written by older versions and settings screens). */
    public static String getAppString(Context context, String key) {
        if (context == null) return "";
        // Reads the default preferences file, not config, so a key stored with putString is not
        // found here; this class has no method that writes to this file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(key, "");
    }

    public static String getLegacyString(Context context, String key) {
        if (context == null) return "";
        // Reads api_config, so a key written with putString to config is not seen here.
        return sp(context, LEGACY_FILE).getString(key, "");
    }

    public static void putLegacyString(Context context, String key, String value) {
        if (context == null) return;
        sp(context, LEGACY_FILE).edit().putString(key, value).apply();
    }

    /**
     * name picks the file, so the same key under two names holds two independent values.
     */
    public static String getCacheString(Context context, String name, String key, String defValue) {
        if (context == null) return defValue;
        return sp(context, name).getString(key, defValue);
    }

    public static void putCacheString(Context context, String name, String key, String value) {
        if (context == null) return;
        // The value can be read back at once from memory even before the background disk write has
        // finished.
        sp(context, name).edit().putString(key, value).apply();
    }

    // ---- int ----
    public static void putInt(Context context, String key, int value) {
        if (context == null) return;
        sp(context).edit().putInt(key, value).commit();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) return defValue;
        return sp(context).getInt(key, defValue);
    }

    // ---- long ----
    public static void putLong(Context context, String key, long value) {
        if (context == null) return;
        sp(context).edit().putLong(key, value).commit();
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void writeLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (context == null) return defValue;
        return sp(context).getLong(key, defValue);
    }

    public static long readLong(Context context, String key) {
        return getLong(context, key);
    }

    // ---- float ----
    public static void putFloat(Context context, String key, float value) {
        if (context == null) return;
        sp(context).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        if (context == null) return 0f;
        // A missing key reads as 0f; there is no overload that takes a default.
        return sp(context).getFloat(key, 0f);
    }

    // ---- boolean ----
    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void setFlag(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) return defValue;
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean getFlag(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        // A missing key reads as true here, unlike getBoolean's false.
        return getBoolean(context, key, true);
    }

    // ---- string set ----
    public static void putStringSet(Context context, String key, Set<String> value) {
        if (context == null) return;
        // A null set is treated by SharedPreferences as removing the key.
        sp(context).edit().putStringSet(key, value).commit();
    }

    public static void writeStringSet(Context context, String key, Set<String> value) {
        putStringSet(context, key, value);
    }

    public static Set<String> getStringSet(Context context, String key) {
        // Unlike the other getters, a missing key or a null context gives null rather than an
        // empty value; readStringSet wraps this.
        if (context == null) return null;
        return sp(context).getStringSet(key, null);
    }

    /** The stored set, never null (empty when nothing is stored). */
    public static Set<String> readStringSet(Context context, String key) {
        Set<String> set = getStringSet(context, key);
        // The empty set is new on each call and is not stored, so adding to it persists nothing
        // until putStringSet is called.
        return set == null ? new HashSet<>() : set;
    }

    // ---- other ----
    public static boolean isNightMode(Context context) {
        // Reads the "night_mode" flag of config; false when it was never written.
        return getBoolean(context, "night_mode", false);
    }

    /**
     * True when the system font scale differs from the one seen last time; the new scale is kept.
     */
    public static boolean isFontScaleChanged(Context context) {
        if (context == null) return false;
        float scale = context.getResources().getConfiguration().fontScale;
        // With the current scale as the default, the first call ever finds nothing stored and so
        // reports no change.
        float last = sp(context).getFloat("font_scale", scale);
        // The new scale is stored before returning, so the next call compares against it: stored
        // 1.0 and now 1.15 returns true and keeps 1.15, and a second call at 1.15 returns false.
        sp(context).edit().putFloat("font_scale", scale).apply();
        return last != scale;
    }

    public static void remove(Context context, String key) {
        if (context == null) return;
        // Removes the key from config only; the same key in api_config, the default preferences or
        // a cache file stays.
        sp(context).edit().remove(key).commit();
    }

    public static void clearAll(Context context) {
        if (context == null) return;
        // Empties all of config, including every key that other classes store there through these
        // helpers; the other files stay.
        sp(context).edit().clear().commit();
    }

    public static void clearNamed(Context context, String name) {
        if (context == null) return;
        // Empties only the named file; passing "config" empties the default file as well.
        sp(context, name).edit().clear().commit();
    }
}
