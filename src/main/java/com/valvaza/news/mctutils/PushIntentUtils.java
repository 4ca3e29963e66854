/*
 * handleBundle turns a push bundle's values into typed extras on the activity's own intent and
 * starts PushUtil.startPushPage. The has_message extra it sets marks that intent as converted, and
 * hasPushExtras then returns false for it. toLong reads a Number directly and parses text; any
 * value it cannot read becomes 0.
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvaza.news.mctpush.PushUtil;

/**
 * A push opened from the system tray hands its data to the launch activity as text extras
 * (native_redirect, link, page_type, news_type, news_id, title, description, thumb). These are
 * turned into the typed extras that PushUtil.startPushPage reads, which opens the page.
 */
public class PushIntentUtils {

    private PushIntentUtils() {
    }

    /**
     * True only for an intent that carries a push key and has not been converted yet, since
     * handleBundle sets has_message.
     */
    public static boolean hasPushExtras(Intent intent) {
        if (intent == null || intent.getExtras() == null) return false;
        Bundle extras = intent.getExtras();
        return !extras.getBoolean("has_message", false)
                && (extras.containsKey("native_redirect") || extras.containsKey("news_id"));
    }

    public static void handleBundle(Activity activity, Bundle bundle) {
        if (activity == null || bundle == null) return;
        if (!bundle.containsKey("native_redirect") && !bundle.containsKey("news_id")) return;
        // Writing into the activity's intent replaces the text extras of the same keys with typed
        // values that startPushPage reads from there.
        Intent intent = activity.getIntent();
        intent.putExtra("has_message", true);
        intent.putExtra("native_redirect", toInt(bundle.get("native_redirect")));
        intent.putExtra("link", toText(bundle.get("link")));
        intent.putExtra("page_type", toInt(bundle.get("page_type")));
        intent.putExtra("news_type", toInt(bundle.get("news_type")));
        intent.putExtra("news_id", toLong(bundle.get("news_id")));
        intent.putExtra("title", toText(bundle.get("title")));
        intent.putExtra("description", toText(bundle.get("description")));
        intent.putExtra("thumb", toText(bundle.get("thumb")));
        PushUtil.startPushPage(activity, false);
    }

    private static String toText(Object value) {
        return value == null ? "" : value.toString();
    }

    private static int toInt(Object value) {
        // Narrowing keeps the low 32 bits, so a value outside the int range wraps around.
        return (int) toLong(value);
    }

    private static long toLong(Object value) {
        // A Number is read as it stands; text such as "12.5", "abc" or blanks parses to 0, and so
        // does a missing value.
        if (value instanceof Number) return ((Number) value).longValue();
        String text = toText(value).trim();
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
