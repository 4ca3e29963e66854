package com.valvaza.news.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctutils.UserUtils;

import java.util.List;

/** For tests that run the app: its statics on the server, a seed member logged in as a login keeps him, the store. */
public final class LoggedIn {
    private LoggedIn() {
    }

    /**
     * Points the app's statics at this test's application and the server: the app keeps its first context and the url
     * config that it read before AppRule started the server, for the whole process; then the device's session, as
     * SplashActivity gets it.
     */
    public static void fresh(android.app.Application app) throws Exception {
        com.valvaza.news.mctbase.AppGlobals.setAppContext(app);
        StubServer.start(app);
        com.valvaza.news.mctapi.ApiManager.getInstance().initApis();
        DeviceSession.syncWelcome();
    }

    public static JsonObject as(StubServer server, Context context, long memberId) {
        return as(server, context, memberId, null);
    }

    /** riskStatus, when given, is the one the login answered (3: banned). */
    public static JsonObject as(StubServer server, Context context, long memberId, Integer riskStatus) {
        JsonObject u = server.rules.db.find("users", "member_id", String.valueOf(memberId));
        String uuid = "uuid" + memberId, token = "token" + memberId;
        if (server.rules.db.find("sessions", "uuid", uuid) == null) {
            server.rules.db.add("sessions", Rules.obj("uuid", uuid, "token", token, "member_id", memberId));
        }
        DeviceSession.saveCredentials(context, uuid, token);
        LoginResultBean bean = new Gson().fromJson(u, LoginResultBean.class);
        if (riskStatus != null) bean.setRisk_status(riskStatus);
        UserUtils.saveLoginResult(bean);
        return u;
    }

    /** The server's records of a kind (news, releases, comments, ...). */
    public static List<JsonObject> records(StubServer server, String kind) {
        return server.rules.db.all(kind);
    }

    public static JsonObject find(StubServer server, String kind, String field, String value) {
        return server.rules.db.find(kind, field, value);
    }

    /** Adds a record to the server's store (a favorite mark, a read, ...), with the fields the rules read. */
    public static JsonObject add(StubServer server, String kind, Object... fieldsAndValues) {
        return server.rules.db.add(kind, Rules.obj(fieldsAndValues));
    }
}
