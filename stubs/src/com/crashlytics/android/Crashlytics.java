// Stand-in for the Crashlytics crash-report kit com.crashlytics.android.Crashlytics (it can't be had here).
// Once Fabric.with has started the kit, log lines and exceptions are written to the Android log and kept in
// memory (the last 200 of each) for a test to read back; before that they are dropped, as the kit has no reporter.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final int KEPT = 200;
    private static final List<String> logs = new ArrayList<>();
    private static final List<Throwable> exceptions = new ArrayList<>();

    public Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
        if (!Fabric.isInitialized()) {
            Log.w(TAG, "not initialized, dropped: " + msg);
            return;
        }
        Log.println(priority, tag == null ? TAG : tag, msg);
        keep(logs, tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        if (!Fabric.isInitialized()) {
            Log.w(TAG, "not initialized, dropped", throwable);
            return;
        }
        Log.e(TAG, "exception", throwable);
        keep(exceptions, throwable);
    }

    /**
     * Log lines and exceptions are only kept here in memory and read back through getLogs and
     * getExceptions, which the real class lacks; the real kit sends them with its crash reports.
     */
    private static <T> void keep(List<T> list, T item) {
        synchronized (list) {
            if (list.size() == KEPT) {
                list.remove(0);
            }
            list.add(item);
        }
    }

    public static List<String> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    public static List<Throwable> getExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }
}
