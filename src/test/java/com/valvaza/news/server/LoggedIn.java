package com.valvaza.news.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctutils.UserUtils;

import java.util.List;

/** For tests that run the app logged in: a server session of a seed member, kept by the app as its login keeps one. */
public final class LoggedIn {
    private LoggedIn() {
    }

    /**
     * Points the app's statics at this test's application and the server: the app keeps its first context and the url
     * config that it read before AppRule started the server, for the whole process; then the device's session, as
     * SplashActivity gets it.
     */
    public static void fresh(android.app.Application app) throws Exception {
        SignedIn.fresh(app);
        DeviceSession.syncWelcome();
    }

    public static void as(StubServer server, Context context, long memberId) {
        JsonObject u = server.rules.db.find("users", "member_id", String.valueOf(memberId));
        String uuid = "uuid" + memberId, token = "token" + memberId;
        if (server.rules.db.find("sessions", "uuid", uuid) == null) {
            server.rules.db.add("sessions", Rules.obj("uuid", uuid, "token", token, "member_id", memberId));
        }
        DeviceSession.saveCredentials(context, uuid, token);
        UserUtils.saveLoginResult(new Gson().fromJson(u, LoginResultBean.class));
    }

    /** The server's records of a kind (news, releases, comments, ...). */
    public static List<JsonObject> records(StubServer server, String kind) {
        return server.rules.db.all(kind);
    }
}
