// Stand-in for the ad SDK's remote config app.sdk.core.config.RemoteConfig (the remote config service
// can't be had here): answers from local settings, the SharedPreferences file "remote_config" (a test
// or a developer can set it), else with the given default.
package app.sdk.core.config;

import android.content.Context;

public class RemoteConfig {

    public static final String PREFS_NAME = "remote_config";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
