package com.valvaza.news.mctutils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of the app: the "x minutes ago" text of the lists, durations of videos, and the
 * date-time strings that the behaviour reports carry.
 */
public class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /** Lists refresh by themselves when their last refresh is older than this. */
    private static final long REFRESH_INTERVAL = HOUR;

    private TimeUtils() {
    }

    private static String pattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The server sends seconds in some fields and milliseconds in others. */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    // ---- relative ----

    /**
     * The age of a time as the lists show it: "Just now", "5 minutes ago", "3 hours ago",
     * "2 days ago", and the date itself from a week on (also for times in the future).
     */
    public static String formatTimestamp(long time) {
        if (time <= 0) return "";
        long millis = toMillis(time);
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0) return pattern("yyyy-MM-dd", millis);
        if (diff < MINUTE) return "Just now";
        if (diff < HOUR) return plural(diff / MINUTE, "minute");
        if (diff < DAY) return plural(diff / HOUR, "hour");
        if (diff < 7 * DAY) return plural(diff / DAY, "day");
        return pattern("yyyy-MM-dd", millis);
    }

    private static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s") + " ago";
    }

    public static String format(long time) {
        return formatTimestamp(time);
    }

    public static String formatTime(long time) {
        return formatTimestamp(time);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as its age; a text that is no such time is shown as it is. */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) return "";
        try {
            Date date = new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time);
            return date == null ? time : formatTimestamp(date.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    public static String formatReleaseTime(String time) {
        return formatTime(time);
    }

    public static String formatReleaseTime(long time) {
        return formatTimestamp(time);
    }

    public static String formatReleaseTimestamp(long time) {
        return formatTimestamp(time);
    }

    public static String formatDynamicTime(String time) {
        return formatTime(time);
    }

    public static String formatDynamicTime(long time) {
        return formatTimestamp(time);
    }

    public static String formatMessageTime(long time) {
        return formatTimestamp(time);
    }

    public static String millsFormat(long millis) {
        return formatTimestamp(millis);
    }

    // ---- absolute ----

    public static String formatDate(long time) {
        return pattern("yyyy-MM-dd", toMillis(time));
    }

    public static String formatDateTime(long time) {
        return pattern("yyyy-MM-dd HH:mm", toMillis(time));
    }

    public static String formatDateTime(String time) {
        return time == null ? "" : time;
    }

    /** A video length: "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the last refresh (in ms; 0 for never) is older than an hour. */
    public static boolean needsRefresh(long lastRefreshTime) {
        return System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL;
    }

    // ---- now ----

    public static String getTodayDate() {
        return pattern("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getCurrentDateTime() {
        return pattern(DATE_TIME, System.currentTimeMillis());
    }

    public static String getNowDateTime() {
        return getCurrentDateTime();
    }

    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    public static String now() {
        return getCurrentDateTime();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The date-time that the behaviour reports carry. */
    public static String getServerDateStr() {
        return getCurrentDateTime();
    }
}
