package com.valvaza.news.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valvaza.news.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * For tests that run the app (ValvazaApplication): points it at the server stand-in, binds its local service as
 * Android would, and lets Koin go after the test (its global context outlives Robolectric's application, and the next
 * application's onCreate starts it again). Each test gets a server store seeded afresh and the app's statics pointed
 * at its application.
 */
public class AppRule extends ExternalResource {
    public Application app;
    public StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the activity as Android does and shows it; it is destroyed after the test (its screens leave the event bus). */
    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        return track(Robolectric.buildActivity(cls, intent)).setup().visible().get();
    }

    /** The activity of this controller is destroyed after the test. */
    public <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /** Lets the main looper and real time run (the server answers on its own threads) until done, at most 100 turns. */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Override
    protected void before() {
        app = RuntimeEnvironment.getApplication();
        StubServer.reset();
        try {
            // the app's statics on this application and the server, and the device's session as SplashActivity gets it
            com.valvaza.news.server.LoggedIn.fresh(app);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server = StubServer.running();
        ScreenDump.bindLocalServices(app);
        // a bus of its own: subscribers of an earlier test's screens, never destroyed, would take its events
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // ValvazaApplication.onTerminate, which Robolectric calls after this rule, reaches BackTaskLoader, whose
        // Koin fields need a running Koin when it first loads.
        com.valvaza.news.mvvm.common.taskload.BackTaskLoader.INSTANCE.destroy();
        // Koin is left open for the app's singletons that hold it (PublishVideoManager, ...), and only let go, so that
        // the next application's onCreate can start its own.
        org.koin.core.context.GlobalContext.INSTANCE.setApp$koin_core(null);
    }
}
