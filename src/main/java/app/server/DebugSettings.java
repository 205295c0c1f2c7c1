/*
 * Persists a debug-mode switch under the key "is_app_debug_open" in the private "debug_sp"
 * preferences file. isDebugOpen returns false until setDebugOpen has stored a value.
 */
package app.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class DebugSettings {

    public static final DebugSettings INSTANCE = new DebugSettings();

    private DebugSettings() {
        super();
    }


    public static boolean isDebugOpen(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return INSTANCE.getPrefs(context).getBoolean("is_app_debug_open", false);
    }

    private final SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("debug_sp", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere…p\", Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    public static void setDebugOpen(Context context, boolean open) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // apply() updates the in-memory preferences at once, so an immediate isDebugOpen sees the
        // new value, while the disk write happens asynchronously.
        INSTANCE.getPrefs(context).edit().putBoolean("is_app_debug_open", open).apply();
    }

    public static boolean isRelease() {
        return TextUtils.equals("release", "release");
    }
}
