package com.valvaza.news.mctutils;

import com.valvaza.news.mctnews.detail.model.WelcomeBean;

import java.util.Locale;

/**
 * The status-bar font colour and the navigation backgrounds that the start-up answer sets per
 * language (Chinese, Khmer, English). current / currentStyle hold the colour of the language in use.
 */
public class StatusBarStyle {

    public static WelcomeBean.EnumSysFontColor current = WelcomeBean.EnumSysFontColor.BLACK;
    public static WelcomeBean.EnumSysFontColor currentStyle = WelcomeBean.EnumSysFontColor.BLACK;

    /** Picture urls of the navigation background: Chinese, Khmer, English. */
    public static String navigationBgZh;
    public static String navigationBgKm;
    public static String navigationBgEn;

    private StatusBarStyle() {
    }

    public static void setNavigationBackgrounds(String zh, String km, String en) {
        navigationBgZh = zh;
        navigationBgKm = km;
        navigationBgEn = en;
    }

    /** Colour codes (0 black, 1 white) per language; the one of the current language applies. */
    public static void setFontColors(int zh, int km, int en) {
        String language = Locale.getDefault().getLanguage();
        int code = "zh".equals(language) ? zh : "km".equals(language) ? km : en;
        current = WelcomeBean.EnumSysFontColor.getSysFontColor(code);
        currentStyle = current;
    }
}
