package com.valvaza.news.hotevent.store;

import android.content.Context;

import com.valvaza.news.mctutils.SpUtils;

/**
 * The time of the newest hot event that the user has seen, so that the Mine tab can mark newer
 * ones with a dot.
 */
public class LastReadStore {

    private static final String KEY = "hot_event_last_read_time";

    private LastReadStore() {
    }

    public static void saveLatestTime(Context context, String time) {
        SpUtils.putString(context, KEY, time);
    }

    /** "" when nothing was seen yet. */
    public static String getLastReadTime(Context context) {
        return SpUtils.getString(context, KEY, "");
    }
}
