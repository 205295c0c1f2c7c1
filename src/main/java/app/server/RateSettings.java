/*
 * Rating is on when the server config key "show_rate" is 1 or absent.
 */
package app.server;

import android.content.Context;

import com.adlib.core.config.ServerConfigStore;

public class RateSettings {

    public static boolean isRateEnabled(Context context) {
        return ServerConfigStore.getInt(context, "show_rate", 1) == 1;
    }

}
