package com.valvaza.news.mctapi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's session (uuid, token) outlives the process: a new start reads it back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {
    @org.junit.Rule
    public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();


    @Test
    public void sessionIsKeptAcrossRestart() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceSession.saveCredentials(context, "uuid-7", "token-7");

        DeviceSession.apiUuid = null; // the process ends
        DeviceSession.apiToken = null;
        DeviceSession.init(context);  // the next start

        assertEquals("uuid-7", DeviceSession.apiUuid);
        assertEquals("token-7", DeviceSession.apiToken);
    }
}
