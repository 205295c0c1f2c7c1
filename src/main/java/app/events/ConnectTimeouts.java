/*
 * Gives the time in milliseconds that a connection attempt may wait. It is 10000 by default, or
 * the remote "max_connect_wait_time" value when that value is all digits.
 */
package app.events;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.config.RemoteConfig;

import java.util.concurrent.TimeUnit;

public class ConnectTimeouts {
    private static final long defaultWaitMillis = TimeUnit.SECONDS.toMillis(10L);

    public static void resetConnectWait(Context context) {

        clearTimeoutOverride();
        getMaxConnectWaitTime(context);
    }

    public static long getMaxConnectWaitTime(Context context) {

        if (context == null) {
            return defaultWaitMillis;
        }

        long base = defaultWaitMillis;
        // getConnectWaitOverride returns -1, so the code goes on to the remote value.
        if (getConnectWaitOverride(context) != -1) {
            return base;
        }

        String rawValue = RemoteConfig.getString(context, "max_connect_wait_time", String.valueOf(base));
        try {
            // isDigitsOnly rejects "-5" or "1.5", which fall back to base. An empty string passes
            // it, and parseLong then throws, as it does for a digit string too long for a long;
            // both are caught and give base.
            if (TextUtils.isDigitsOnly(rawValue)) {
                return Long.parseLong(rawValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return base;
    }

    public static int getConnectWaitOverride(Context context) {

        return -1;
    }

    public static void clearTimeoutOverride() {
    }


}
