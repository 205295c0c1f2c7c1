/*
 * Keeps the set of proxied package names in memory and writes the whole set back on every change.
 * The constructor loads the saved set and publishes the manager through the static instance, which
 * LocalVpnService reads when it builds the interface. Every access to the set is synchronized on
 * the manager.
 */
package com.ss.vpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The per-app proxy choice. miniAppList holds the installed apps (filled by AppListLoader); the
 * packages chosen for the proxy are kept in SharedPreferences, so the choice survives a restart.
 * The last manager constructed is the shared instance.
 */
public class AppProxyManager {

    public static AppProxyManager instance;

    public List<AppInfo> miniAppList = new ArrayList<>();

    private static final String PREFS_NAME = "app_proxy";
    private static final String KEY_PROXY_APPS = "proxy_apps";

    private final SharedPreferences prefs;
    private final Set<String> proxyApps;

    public AppProxyManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The stored set is copied, because the set that SharedPreferences returns must not be
        // modified. A missing key gives an empty set.
        proxyApps = new HashSet<>(prefs.getStringSet(KEY_PROXY_APPS, Collections.<String>emptySet()));
        instance = this;
    }

    public synchronized void enableProxy(String packageName) {
        // Adding a package that is already present still rewrites the preferences, and so does
        // removing one that is absent.
        proxyApps.add(packageName);
        flushCache();
    }

    public synchronized void disableProxy(String packageName) {
        proxyApps.remove(packageName);
        flushCache();
    }

    public synchronized boolean isProxied(String packageName) {
        return proxyApps.contains(packageName);
    }

    /**
     * The chosen packages; empty when no app was chosen.
     */
    public synchronized List<String> getProxyApps() {
        // The order follows the HashSet, not the order in which apps were chosen. The copy lets
        // callers iterate without holding the lock.
        return new ArrayList<>(proxyApps);
    }

    /**
     * Writes the chosen packages to the preferences (a copy, as SharedPreferences asks).
     */
    public synchronized void flushCache() {
        prefs.edit().putStringSet(KEY_PROXY_APPS, new HashSet<>(proxyApps)).apply();
    }
}
