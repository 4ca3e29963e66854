package com.valvaza.news.mctbase;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the application: keeps the app's context (which language wrappers may replace) and a
 * handler of the main thread for the code that has neither at hand.
 */
public class ValvazaApplication2 extends Application {

    private static Context appContext;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // the default FirebaseApp (from the google_app_id resources) that Crashlytics and push read; a no-op once made
        com.google.firebase.FirebaseApp.initializeApp(this);
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
