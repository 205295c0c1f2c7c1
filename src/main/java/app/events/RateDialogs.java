package app.events;

import android.app.Activity;

public class RateDialogs {
    public static void show(final Activity activity, final boolean requireNetwork) {
    }
}
