/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served).
 * Replaces com.xiaomi.mipush.sdk.MiPushClient. No network: registration and topics are kept on
 * the device only.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> topics = new LinkedHashSet<>();
    private static String appId;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }

    public static Set<String> getAllTopic(Context context) {
        return Collections.unmodifiableSet(topics);
    }
}
