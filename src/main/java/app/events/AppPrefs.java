/*
 * Wraps one SharedPreferences file with typed reads and writes for app state. This covers IP
 * country info and the last server stored as Gson JSON, a language index, a rate counter, the
 * server-list time, a string blacklist and several flags. Companion.getInstance(context) builds
 * one instance per process lazily, using double-checked locking, and the context-free
 * getInstance() returns null until that has run. Writes use apply, which updates memory at once
 * and saves to disk in the background, except setLanguageIndex.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import app.server.CountryCodeInfo;
import app.server.ServerInfo;

import com.google.gson.Gson;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppPrefs {
    /**
     * Volatile, so a thread whose unlocked check in Companion.getInstance sees a non-null value
     * also sees the fully built object.
     */
    private static volatile AppPrefs instance;

    /**
     * companion and Companion point to the same object, and either name reaches
     * getInstance(context).
     */
    public static final Companion companion = new Companion(null);
    public static final Companion Companion = companion;
    private final SharedPreferences prefs;

    public AppPrefs(SharedPreferences sp) {
        Intrinsics.checkParameterIsNotNull(sp, "sp");
        this.prefs = sp;
    }

    public final CountryCodeInfo getIpInfo() {
        String json = this.prefs.getString("ip_info", "");
        // When nothing is stored, a default CountryCodeInfo is returned instead of parsing.
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, CountryCodeInfo.class);
        }
        return new CountryCodeInfo();
    }

    public final int getLanguageIndex() {
        // The key is spelled "langage_index", and changing the spelling would lose values already
        // stored. -1 is returned when nothing was ever stored.
        return this.prefs.getInt("langage_index", -1);
    }

    public final ServerInfo getLastConnectedServer() {
        String json = this.prefs.getString("last_connected_vpn_server", "");
        // Returns null when the key is missing or blank, as after setLastConnectedServer(null).
        if (json == null || StringsKt.isBlank(json)) {
            return null;
        }
        return new Gson().fromJson(json, ServerInfo.class);
    }

    public final int getRateCount() {
        return this.prefs.getInt("rate_count", 0);
    }

    public final long getServerListTime() {
        return this.prefs.getLong("server_list_time", 0);
    }

    public final boolean isFirstConnected() {
        // The contains check is needed because otherwise the default true would report true before
        // markFirstConnected ever ran. Trace: with no key this gives false, markFirstConnected
        // makes it true, and clearFirstConnected stores false.
        return this.prefs.contains("first_connected") && this.prefs.getBoolean("first_connected", true);
    }

    /**
     * Returns true only on the first call, which reads the default true and writes false, so every
     * later call returns false.
     */
    public final boolean consumeNewUser() {
        boolean isNewUser = this.prefs.getBoolean("new_user", true);
        if (isNewUser) {
            Editor edit = this.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
            edit.putBoolean("new_user", false);
            edit.apply();
        }
        return isNewUser;
    }

    public final boolean isNotificationOn() {
        return this.prefs.getBoolean("notification_on", true);
    }

    public final void markFirstConnected() {
        // Writes only when the key is absent. Once clearFirstConnected has stored false, later
        // calls leave it false, so isFirstConnected stays false.
        if (!this.prefs.contains("first_connected")) {
            Editor edit = this.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
            edit.putBoolean("first_connected", true);
            edit.apply();
        }
    }

    public final void clearFirstConnected() {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putBoolean("first_connected", false);
        edit.apply();
    }

    public final boolean isConnectWhenStart() {
        return this.prefs.getBoolean("connect_when_start", false);
    }

    public static final AppPrefs getInstance() {
        // Returns null until Companion.getInstance(context) has created the instance.
        return instance;
    }

    public static final AppPrefs getInstance(Context context) {
        return companion.getInstance(context);
    }

    public static final void setInstance(AppPrefs appPrefs) {
        instance = appPrefs;
    }

    public final void setServerListTime(long time) {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putLong("server_list_time", time);
        edit.apply();
    }

    public final void setRateCount(int count) {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putInt("rate_count", count);
        edit.apply();
    }

    public final void setNotificationOn(boolean on) {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putBoolean("notification_on", on);
        edit.apply();
    }

    public final void setLanguageIndex(int index) {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putInt("langage_index", index);
        // commit writes synchronously, so the value is on disk when this returns.
        edit.commit();
    }

    public final List<String> getBlackList() {
        String json = this.prefs.getString("black_list", "");
        // A missing key or "" gives an empty list without parsing.
        if (!TextUtils.isEmpty(json)) {
            try {
                Object parsed = new Gson().fromJson(json, new BlackListTypeToken().getType());
                // If the stored JSON is the literal null, Gson returns null and this check throws.
                // The catch below then turns that, like malformed JSON, into an empty list.
                Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(str, obj\u2026n<List<String>>(){}.type)");
                return (List) parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The returned empty list is immutable, so callers must copy it before adding to it.
        return CollectionsKt.emptyList();
    }

    public final void setBlackList(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // An empty list is stored as "" rather than "[]", and getBlackList reads that back as an
        // empty list without parsing.
        if (!list.isEmpty()) {
            try {
                String json = new Gson().toJson(list, new StringListTypeToken().getType());
                Editor edit = this.prefs.edit();
                Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
                edit.putString("black_list", json);
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Editor edit = this.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
            edit.putString("black_list", "");
            edit.apply();
        }
    }

    public final void setConnectWhenStart(boolean connectWhenStart) {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putBoolean("connect_when_start", connectWhenStart);
        edit.apply();
    }

    public final void setIpInfo(CountryCodeInfo countryCodeInfo) {
        Intrinsics.checkParameterIsNotNull(countryCodeInfo, "ipInfo");
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        edit.putString("ip_info", countryCodeInfo.toJson());
        edit.apply();
    }

    public final void setLastConnectedServer(ServerInfo serverInfo) {
        Editor edit = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
        // Putting null for a key removes it in SharedPreferences, so a null server clears the
        // saved one.
        edit.putString("last_connected_vpn_server", serverInfo != null ? serverInfo.toJson() : null);
        edit.apply();
    }

    public final String getString(String key, String defValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defValue, "defValue");
        String value = this.prefs.getString(key, defValue);
        // Falls back to defValue again if the store yields null for the key.
        return value != null ? value : defValue;
    }

    public static final class Companion {
        private Companion() {
        }

        private final SharedPreferences getPrefs(Context context) {
            // The file name must stay fixed for existing values to be found.
            SharedPreferences sharedPreferences = context.getSharedPreferences("great_ladder", Context.MODE_PRIVATE);
            Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026r\", Context.MODE_PRIVATE)");
            return sharedPreferences;
        }

        public final AppPrefs getInstance(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            AppPrefs appPrefs = AppPrefs.getInstance();
            if (appPrefs == null) {
                // Re-reading inside the lock means two threads that both passed the first null
                // check still create only one AppPrefs. Once it exists, calls skip the lock
                // entirely.
                synchronized (this) {
                    appPrefs = AppPrefs.getInstance();
                    if (appPrefs == null) {
                        appPrefs = new AppPrefs(AppPrefs.companion.getPrefs(context));
                        AppPrefs.setInstance(appPrefs);
                    }
                }
            }
            return appPrefs;
        }

        /**
         * Only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
