package com.valvaza.news.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctutils.UserUtils;

import java.util.UUID;

/** For tests that run the app logged in: the server's user of a phone gets a session, kept by the app as a login keeps it. */
public final class SignedIn {
    private SignedIn() {
    }

    /**
     * Points the app's statics at this test's application and the server: the app keeps its first context and its first
     * url config (read before AppRule starts the server) for the process, and each test has a new application.
     */
    public static void fresh(android.app.Application app) {
        com.valvaza.news.mctbase.AppGlobals.setAppContext(app);
        StubServer.start(app);
        try {
            java.lang.reflect.Field f = com.valvaza.news.mctbase.ApiUrlProvider.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.valvaza.news.mctapi.ApiManager.getInstance().initApis();
    }

    public static JsonObject as(Context context, String mobile) {
        StubServer s = StubServer.start(context);
        JsonObject u = s.rules.db.find("users", "mobile", mobile);
        String uuid = UUID.randomUUID().toString().replace("-", ""), token = UUID.randomUUID().toString().replace("-", "");
        s.rules.db.add("sessions", Rules.obj("uuid", uuid, "token", token, "member_id", u.get("member_id").getAsLong()));
        DeviceSession.saveCredentials(context, uuid, token);
        UserUtils.saveLoginResult(new Gson().fromJson(u, LoginResultBean.class));
        return u;
    }

    /** Adds a record to the server's store (a favorite mark, a read, ...), with the fields the rules read. */
    public static JsonObject add(String kind, Object... fieldsAndValues) {
        return StubServer.running().rules.db.add(kind, Rules.obj(fieldsAndValues));
    }

    /** The server's records of a kind (users, marks, coin_log, ...). */
    public static java.util.List<JsonObject> records(String kind) {
        return StubServer.running().rules.db.all(kind);
    }
}
