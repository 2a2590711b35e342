// Stand-in for the host's cached-settings parser (host SDK, framework.cache): named settings parsed with Gson.
package com.bytedance.ttgame.tob.common.host.framework.cache;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsJsonParser {
    /** The host's cached settings: settings name to its JSON object text. Empty unless a run puts some. */
    public static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();

    /** The named settings parsed into cls; null when there are none or they are not valid JSON for it. */
    public static <T> T parse(Class<T> cls, String settingsName) {
        String json = SETTINGS.get(settingsName);
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
