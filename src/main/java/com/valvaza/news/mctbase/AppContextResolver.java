package com.valvaza.news.mctbase;

import android.content.Context;

/** The app's context in the language that the user chose (see {@link AppContextUtils}). */
public final class AppContextResolver {

    private AppContextResolver() {
    }

    public static Context resolveContext(Context base) {
        return AppContextUtils.wrapContext(base);
    }
}
