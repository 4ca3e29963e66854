/*
 * Picks the app-wide default font from the current language index and installs it through ViewPump
 * with a Calligraphy interceptor, then rewraps the shared application context so later inflation
 * goes through that interceptor. getFontPath is read once inside initAppServices, so a changed
 * language index only takes effect when initAppServices runs again. The activity hooks apply and
 * applyActivityTheme do nothing.
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Context;

import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.newspro.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Description  : 界面样式切换
 */

public class FontInitializer {


    public static String getFontPath() {
        String fontPath;
        int index = LanguageUtils.getLanguageIndex();
        // Index 2 or 3 selects the Hanuman font; every other index, including negative ones, falls
        // back to Roboto.
        if ((index == 2) || (index ==3)) {
             fontPath = "fonts/Hanuman.ttf";
        } else {
             fontPath = "fonts/Roboto-Regular.ttf";
        }
        return  fontPath;
    }

    /**
     * Always reports false whatever context is passed.
     */
    public static boolean shouldUseFallback(Context context) {
        return false;
    }

    public static void initAppServices() {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getFontPath())
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Wrapping must follow ViewPump.init so the wrapped context uses the interceptor just
        // configured.
        ValvazaApplication2.setAppContext(ViewPumpContextWrapper.wrap(ValvazaApplication2.getAppContext()));
        // Any toast held in the shared AppUtils field is cancelled and the reference dropped.
        if (AppUtils.toast != null) {
            AppUtils.toast.cancel();
            AppUtils.toast = null;
        }
    }

    public static void applyActivityTheme(Activity context) {
    }

    public static void apply(Activity context) {
        applyActivityTheme(context);
    }
}
