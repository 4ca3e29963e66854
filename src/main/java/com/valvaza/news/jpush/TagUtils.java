package com.valvaza.news.jpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The JPush tags of this device: one for the language (the Chinese or the Cambodian push topic)
 * and one for the app version. Pushes are sent to devices by these tags.
 */
public final class TagUtils {
    private static final String PREFS = "jpush_tags";
    public static final String TAG_CHINA = "china";
    public static final String TAG_CAMBODIA = "cambodia";

    private TagUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLanguageTag(Context context, boolean isChina) {
        prefs(context).edit().putString("language", isChina ? TAG_CHINA : TAG_CAMBODIA).apply();
    }

    public static void setVersionTag(Context context, String versionName) {
        prefs(context).edit().putString("version", "v" + versionName).apply();
    }

    /** The tags set so far. */
    public static Set<String> getTags(Context context) {
        Set<String> tags = new HashSet<>();
        String language = prefs(context).getString("language", null);
        String version = prefs(context).getString("version", null);
        if (language != null) tags.add(language);
        if (version != null) tags.add(version);
        return tags;
    }
}
