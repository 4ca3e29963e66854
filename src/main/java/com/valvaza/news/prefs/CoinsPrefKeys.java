package com.valvaza.news.prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preference keys of the reading-coins ring and the invite entrance. The "today" limits carry the
 * date, so each of their tips shows once a day and user; the others once per user.
 */
public class CoinsPrefKeys {

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The "log in to earn coins" tip was shown (logged out, so no user). */
    public static String noLoginKey() {
        return "coins_no_login_tip";
    }

    /** The "all reading tasks done" tip was shown to this user. */
    public static String allTaskLimitKey(int userId) {
        return "coins_all_task_limit_" + userId;
    }

    /** Today's read (or play) count limit of this news type was shown. */
    public static String taskLimitKey(int userId, int newsType) {
        return "coins_task_limit_" + userId + "_" + newsType + "_" + today();
    }

    /** The coin limit of this news type was shown to this user. */
    public static String newsLimitKey(int userId, int newsType) {
        return "coins_news_limit_" + userId + "_" + newsType;
    }

    /** Today's coin limit was shown. */
    public static String coinsLimitKey(int userId) {
        return "coins_limit_" + userId + "_" + today();
    }

    /** The set of dates on which this user closed the invite entrance. */
    public static String getInviteCloseDatesKey(int userId) {
        return "closeDateInviteEntrance_" + userId;
    }
}
