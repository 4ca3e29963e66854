package com.valvaza.news.mctutils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Locale;

/** Small text helpers of the lists and detail screens. */
public class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setBold(TextView view, boolean bold) {
        if (view != null) view.getPaint().setFakeBoldText(bold);
        if (view != null) view.invalidate();
    }

    public static void setBoldEnabled(TextView view, boolean bold) {
        if (view != null) view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** A comment count as the bottom bar shows it: "" for none, "999", "1.2k", "10k", "1.5m". */
    public static String formatCommentCount(Context context, int count) {
        if (count <= 0) return "";
        if (count < 1000) return String.valueOf(count);
        if (count < 1000000) return trim(count / 1000.0) + "k";
        return trim(count / 1000000.0) + "m";
    }

    private static String trim(double value) {
        String s = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
