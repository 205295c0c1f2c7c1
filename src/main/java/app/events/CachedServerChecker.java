/*
 * Reports whether the cached_server file exists under the app's files directory, without reading
 * it.
 */
package app.events;

import android.content.Context;

import java.io.File;

public class CachedServerChecker {
    public static boolean hasCachedServer(Context context) {
        return new File(NetUtils.getCachePath(context, "cached_server")).exists();
    }
}
