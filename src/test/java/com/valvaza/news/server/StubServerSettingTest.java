/*
 * Checks that starting the stub server with an application context points the app's main API
 * address at it: after setAppContext, ConfigManager's main API URL equals the server's base URL,
 * which is the loopback address with the server's port and a trailing slash.
 */
package com.valvaza.news.server;

import static org.junit.Assert.assertEquals;

import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctutils.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerSettingTest {
    @Test
    public void startPointsTheAppsUrlConfigAtTheServer() {
        StubServer s = StubServer.start(RuntimeEnvironment.getApplication());
        ValvazaApplication2.setAppContext(RuntimeEnvironment.getApplication());
        assertEquals(s.baseUrl(), ConfigManager.getUrlConfig().getMainApi());
        assertEquals("http://127.0.0.1:" + s.port() + "/", s.baseUrl());
    }
}
