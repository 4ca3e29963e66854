package com.valvaza.news.launch;

import android.app.Application;

import com.valvaza.news.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests that run the app (ValvazaApplication): points it at the server stand-in, binds its local service as
 * Android would, and lets Koin go after the test (its global context outlives Robolectric's application, and the next
 * application's onCreate starts it again). Each test gets a server store seeded afresh and the app's statics pointed
 * at its application.
 */
public class AppRule extends ExternalResource {
    public Application app;
    public StubServer server;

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
        // ValvazaApplication.onTerminate, which Robolectric calls after this rule, reaches BackTaskLoader, whose
        // Koin fields need a running Koin when it first loads.
        com.valvaza.news.mvvm.common.taskload.BackTaskLoader.INSTANCE.destroy();
        // Koin is left open for the app's singletons that hold it (PublishVideoManager, ...), and only let go, so that
        // the next application's onCreate can start its own.
        org.koin.core.context.GlobalContext.INSTANCE.setApp$koin_core(null);
    }
}
