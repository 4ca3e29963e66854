package com.valvaza.news.launch;

import android.app.Application;

import com.valvaza.news.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests that run the app (ValvazaApplication): points it at the server stand-in, binds its local service as
 * Android would, and stops Koin after the test (its global context outlives Robolectric's application, and the next
 * application's onCreate starts it again).
 */
public class AppRule extends ExternalResource {
    public Application app;
    public StubServer server;

    @Override
    protected void before() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(app);
        ScreenDump.bindLocalServices(app);
    }

    @Override
    protected void after() {
        // ValvazaApplication.onTerminate, which Robolectric calls after this rule, reaches BackTaskLoader, whose
        // Koin fields need a running Koin when it first loads.
        com.valvaza.news.mvvm.common.taskload.BackTaskLoader.INSTANCE.destroy();
        org.koin.core.context.GlobalContextKt.stopKoin();
    }
}
