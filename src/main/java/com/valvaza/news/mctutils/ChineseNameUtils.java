package com.valvaza.news.mctutils;

import android.text.TextUtils;

/** Tells Chinese names (of provinces, countries) from Khmer or Latin ones. */
public class ChineseNameUtils {

    /** True when the text holds at least one CJK ideograph. */
    public static boolean isChinese(String text) {
        if (TextUtils.isEmpty(text)) return false;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(text.codePointAt(i));
            if (script == Character.UnicodeScript.HAN) return true;
        }
        return false;
    }
}
