package com.valvaza.news.mctutils;

import android.util.Log;

/**
 * The task ("mission") switch that the server sends with the device and login answers, and the
 * app's like events for the analytics (logged only: the analytics SDK is not part of this build).
 */
public class AnalyticsUtils {

    /** Whether the coin tasks are on (sign-in entrance, task rewards). */
    public static boolean missionActive;

    /** A reward answer without a coin amount counts as this state: success without coins. */
    public static final int defaultState = 40104;

    private static final String TAG = "AnalyticsUtils";

    private AnalyticsUtils() {
    }

    public static void recordLike(int articleId, int channelId) {
        Log.d(TAG, "like article " + articleId + " in channel " + channelId);
    }

    public static void onCommentPraised(long commentId, int type) {
        Log.d(TAG, "praise comment " + commentId + " type " + type);
    }
}
