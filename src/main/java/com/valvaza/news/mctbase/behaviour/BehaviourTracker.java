package com.valvaza.news.mctbase.behaviour;

import android.content.Context;
import android.util.Log;

/**
 * The app's button and page events for the analytics SDK ("btn_footer_news", "page_wallet", ...),
 * under the several names the screens call it by. The analytics SDK is not part of this build: the
 * events are only logged.
 */
public class BehaviourTracker {

    private static final String TAG = "BehaviourTracker";

    private BehaviourTracker() {
    }

    /** A button or page event by its name. */
    public static void logEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void trackEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void onEvent(Context context, String event) {
        logEvent(context, event);
    }

    public static void track(Context context, String event) {
        logEvent(context, event);
    }

    public static void trackPage(Context context, String page) {
        logEvent(context, page);
    }

    /** An item opened from a source (its title names the event). */
    public static void record(Context context, String sourceTitle) {
        if (sourceTitle != null && !sourceTitle.isEmpty()) {
            logEvent(context, sourceTitle);
        }
    }

    /** The event name of a channel, e.g. "channel_12". */
    public static String getChannelName(Object channelId) {
        return "channel_" + channelId;
    }

    /** A tap on a channel tab. */
    public static void onChannelClick(Context context, Object channelId) {
        logEvent(context, getChannelName(channelId));
    }

    public static void postChannelClick(Context context, Object channelId) {
        onChannelClick(context, channelId);
    }

    public static void trackChannelChange(Context context, Object channelId) {
        onChannelClick(context, channelId);
    }
}
