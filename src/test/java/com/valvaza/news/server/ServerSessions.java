package com.valvaza.news.server;

import com.google.gson.JsonObject;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctutils.UserUtils;

import java.util.List;

/** For tests that start a screen directly: the session that SplashActivity would have got, a logged-in member, the store. */
public final class ServerSessions {
    private ServerSessions() {
    }

    /**
     * As SplashActivity does: the APIs reloaded onto the server's url config, then a new welcome session of the device,
     * logged out (the app's statics outlive a test's application).
     */
    public static void welcome() throws Exception {
        UserUtils.logout();
        DeviceSession.apiUuid = null;
        DeviceSession.apiToken = null;
        ApiUrlProvider.getInstance().reloadUrls();
        ApiManager.getInstance().initApis();
        DeviceSession.syncWelcome();
    }

    /** Binds the device's session to the store's member and saves him as a login does (riskStatus 3: banned). */
    public static void logIn(long memberId, int riskStatus) {
        find("sessions", "uuid", DeviceSession.apiUuid).addProperty("member_id", memberId);
        LoginResultBean bean = StubServer.GSON.fromJson(find("users", "member_id", String.valueOf(memberId)), LoginResultBean.class);
        bean.setRisk_status(riskStatus);
        UserUtils.saveLoginResult(bean);
    }

    public static JsonObject find(String list, String field, String value) {
        return StubServer.running().store.find(list, field, value);
    }

    public static List<JsonObject> all(String list) {
        return StubServer.running().store.all(list);
    }
}
