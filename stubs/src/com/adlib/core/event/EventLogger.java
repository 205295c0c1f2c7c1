// Stand-in for the ad library's event log com.adlib.core.event.EventLogger (the ad SDK can't be had
// here): writes each event to the Android log.
package com.adlib.core.event;

import android.content.Context;
import android.util.Log;

public class EventLogger {

    private static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void log(Context context, String event) {
        Log.i("EventLogger", event);
    }
}
