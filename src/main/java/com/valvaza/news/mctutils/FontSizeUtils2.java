package com.valvaza.news.mctutils;

import android.content.Context;

/**
 * The reading font setting as the web pages take it (the fontSize parameter and setFontSize()):
 * 1 small, 2 normal, 3 large, 4 extra large.
 */
public class FontSizeUtils2 {

    private FontSizeUtils2() {
    }

    public static int getFontSizeValue(Context context) {
        int level = SpUtils.getInt(context, "font_size", 2);
        return level >= 1 && level <= 4 ? level : 2;
    }

    public static String getFontSize(Context context) {
        return String.valueOf(getFontSizeValue(context));
    }
}
