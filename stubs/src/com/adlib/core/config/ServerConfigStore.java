// Stand-in for the ad library's com.adlib.core.config.ServerConfigStore (the server config service
// can't be had here): the server config is a JSON object kept in local settings, the SharedPreferences
// file "server_config" under the key "server_config" (a test or a developer can set it). No config
// reads as "" and every key as its default.
package com.adlib.core.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigStore {

    public static final String PREFS_NAME = "server_config";

    public static final String KEY_CONFIG = "server_config";

    public static String getServerConfig(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG, "");
    }

    public static int getInt(Context context, String key, int defaultValue) {
        String config = getServerConfig(context);
        if (config.isEmpty()) {
            return defaultValue;
        }
        try {
            return new JSONObject(config).optInt(key, defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
