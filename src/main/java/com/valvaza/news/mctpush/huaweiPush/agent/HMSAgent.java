package com.valvaza.news.mctpush.huaweiPush.agent;

import android.app.Activity;
import android.app.Application;

import com.valvaza.news.mctpush.huaweiPush.agent.common.handler.ConnectHandler;
import com.valvaza.news.mctpush.huaweiPush.agent.push.handler.GetTokenHandler;

/**
 * The app's agent for Huawei push (HMS). There is no HMS core on this host, so no connection is
 * made: connect and getToken answer at once, with "not initialised" before init and success after.
 */
public final class HMSAgent {
    private static Application application;
    private static boolean connected;

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int HMSAGENT_NO_INIT = -1000;
        public static final int NO_CONNECTED = -1003;
    }

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        connected = application != null;
        if (handler != null) {
            handler.onConnect(connected ? AgentResultCode.HMSAGENT_SUCCESS : AgentResultCode.HMSAGENT_NO_INIT);
        }
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(connected ? AgentResultCode.HMSAGENT_SUCCESS : AgentResultCode.NO_CONNECTED);
            }
        }
    }
}
