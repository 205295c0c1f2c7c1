package app.events;

import android.app.Activity;

public class RateDialogs {
    public static void showRate(final Activity activity, final boolean requireNetwork) {
        // No activity (a detached fragment) shows nothing, nor, with requireNetwork, no network.
        if (activity == null || (requireNetwork && !NetUtils.isNetworkConnected(activity))) {
            return;
        }
        new RateHelper().showRateIfNeeded(activity);
    }
}
