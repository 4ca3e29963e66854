/*
 * Checks, under Robolectric with the AppRule, that the application came up with its start-up
 * services: the running application is the one its companion holds, Koin hands out a CacheManager,
 * the action log folder is filesDir/actionlog, and RxJava has an error handler installed.
 */
package com.valvaza.news.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.feature.KoinLocator;
import com.valvaza.news.mvvm.common.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;

/** Job 75: the application starts its background work (Koin, the action log, the Rx error logger) offline. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @org.junit.Rule
    public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();


    @Test
    public void applicationStartsItsServicesWithoutNetwork() {
        // The cast holds because Robolectric creates the application class the manifest names when
        // no @Config sets another.
        ValvazaApplication app = (ValvazaApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ValvazaApplication.Companion.getApplication());
        assertNotNull(KoinLocator.INSTANCE.get(CacheManager.class));
        // logDir must equal this exact path string, so the comparison is on getPath().
        assertTrue(new File(app.getFilesDir(), "actionlog").getPath().equals(app.logDir));
        assertNotNull(RxJavaPlugins.getErrorHandler());
    }
}
