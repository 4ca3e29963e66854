package com.valvaza.news.mctutils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes of the reading font setting ("font_size": 1 small, 2 normal, 3 large, 4 extra large;
 * anything else counts as normal).
 * The reading font setting as the web pages take it (the fontSize parameter and setFontSize()):
 * 1 small, 2 normal, 3 large, 4 extra large.
 */
public class FontSizeUtils {

    private static final int[] TITLE_SP = {16, 18, 20, 22};
    private static final int[] SUMMARY_SP = {12, 14, 16, 18};
    private static final int[] CONTENT_SP = {14, 16, 18, 20};

    private FontSizeUtils() {
    }

    private static int index(int level) {
        return level >= 1 && level <= 4 ? level - 1 : 1;
    }

    private static void set(TextView view, int[] sizes, int level) {
        if (view != null) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[index(level)]);
    }

    public static void setTitleSize(TextView view, int level) {
        set(view, TITLE_SP, level);
    }

    public static void setSummarySize(TextView view, int level) {
        set(view, SUMMARY_SP, level);
    }

    /** The text of comments and articles. */
    public static void applyFontSize(TextView view, int level) {
        set(view, CONTENT_SP, level);
    }

    public static void setTextSize(TextView view, int level) {
        set(view, TITLE_SP, level);
    }

    public static int getFontSizeValue(Context context) {
        int level = SpUtils.getInt(context, "font_size", 2);
        return level >= 1 && level <= 4 ? level : 2;
    }

    public static String getFontSize(Context context) {
        return String.valueOf(getFontSizeValue(context));
    }
}
