package com.valvaza.news.mctbase;

import android.content.Context;

/** The app's context, as {@link ValvazaApplication2} keeps it. */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getAppContext() {
        return ValvazaApplication2.getAppContext();
    }
}
