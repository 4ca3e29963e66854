package com.valvaza.news.mctbase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.valvaza.news.mctutils.SpUtils;

import java.util.Locale;

/** Wraps a context so that its resources speak the language that the user chose. */
public final class AppContextUtils {

    private AppContextUtils() {
    }

    /**
     * The chosen language: the stored "lan_code" (km, zh or en), else the system's; Khmer and
     * Chinese are kept, anything else is English.
     */
    static Locale chosenLocale(Context context) {
        String code = SpUtils.getString(context, "lan_code");
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getLanguage();
        }
        if (code.startsWith("km")) {
            return new Locale("km", "KH");
        }
        if (code.startsWith("zh")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.US;
    }

    public static ContextWrapper wrapContext(Context base) {
        Locale locale = chosenLocale(base);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return new ContextWrapper(base.createConfigurationContext(configuration));
    }

    public static ContextWrapper wrap(Context base) {
        return wrapContext(base);
    }

    public static ContextWrapper applyLanguage(Context base) {
        return wrapContext(base);
    }
}
