/*
 * Stand-in for the vivo push SDK (com.vivo.push, not served).
 * Replaces com.vivo.push.PushClient. No network: the switch and the topics are kept on the device
 * and each action reports success (0).
 */
package com.vivo.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushClient {
    private static PushClient instance;

    private final Set<String> topics = new LinkedHashSet<>();
    private boolean pushOn;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        pushOn = true;
        if (listener != null) listener.onStateChanged(0);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        topics.add(topic);
        if (listener != null) listener.onStateChanged(0);
    }
}
