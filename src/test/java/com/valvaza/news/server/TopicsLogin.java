package com.valvaza.news.server;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valvaza.news.mctapi.DeviceSession;

import java.util.List;

/** For the topics tests: a server session of a seed member, kept by the app as its login keeps one; the store's records. */
public final class TopicsLogin {
    private TopicsLogin() {
    }

    /** A logged-out device's session, as the welcome call gives one. */
    public static void device(Context context) {
        StubServer.running().rules.db.add("sessions", Rules.obj("uuid", "uuid0", "token", "token0", "member_id", 0));
        DeviceSession.saveCredentials(context, "uuid0", "token0");
    }

    public static void as(Context context, long memberId) {
        LoggedIn.as(StubServer.running(), context, memberId);
    }

    public static List<JsonObject> records(String kind) {
        return LoggedIn.records(StubServer.running(), kind);
    }
}
