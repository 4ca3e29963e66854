/*
 * Stand-in for the PLDroid player (com.qiniu:pldroid-player, not served).
 * Replaces com.pili.pldroid.player.AVOptions. No decoding: the player takes the source and reports
 * prepared, playing, completed and errors to its listeners on the app's calls.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options by key, e.g. "start-position" (ms). */
public class AVOptions {
    public static final String KEY_START_POSITION = "start-position";

    private final Map<String, Object> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }
}
