package com.valvaza.news.mctutils;

/** The date-time of the behaviour reports ("yyyy-MM-dd HH:mm:ss"). */
public class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static String getCurrentDateTime() {
        return TimeUtils.getCurrentDateTime();
    }
}
