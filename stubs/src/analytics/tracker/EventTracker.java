// Stand-in for the analytics SDK's event tracker (the SDK can't be had here). CFEvents calls track; the rate code
// called the same tracker app.sdk.analytics.EventTracker and calls logEvent, now pointed here. Each event is written
// to the Android log and kept in memory (the last 200, oldest first) so a test can read it back with getEvents().
package analytics.tracker;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final int KEPT = 200;
    private static final List<Event> events = new ArrayList<>();

    public static final class Event {
        public final String name;
        public final String value;

        Event(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }

    private EventTracker() {
    }

    public static void track(Context context, String name, String value) {
        Event event = new Event(name, value);
        synchronized (events) {
            if (events.size() == KEPT) {
                events.remove(0);
            }
            events.add(event);
        }
        Log.i(TAG, event.toString());
    }

    public static void logEvent(Context context, String name, String value) {
        track(context, name, value);
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clear() {
        synchronized (events) {
            events.clear();
        }
    }
}
