package app.events;

import android.app.Activity;

import rate.ui.listener.Callback;
import analytics.tracker.EventTracker;

/**
 * Every callback except onCancel sets the rate count to 100. That value stops showRateIfNeeded from
 * ever showing the dialog again, since it requires a count below 100.
 */
class RateListener implements Callback {
    final RateHelper rateHelper;
    final Activity activity;

    RateListener(RateHelper rateHelper, Activity activity) {
        this.rateHelper = rateHelper;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        EventTracker.logEvent(activity, "Rate", "cancelDialog");
    }

    @Override
    public void onManualFeedback() {
        AppPrefs.companion.getInstance(activity).setRateCount(100);
        EventTracker.logEvent(activity, "Rate", "manualFeedback");
    }

    @Override
    public void onFeedbackSent() {
        AppPrefs.companion.getInstance(activity).setRateCount(100);
        EventTracker.logEvent(activity, "Rate", "haveSendFeedback");
    }

    @Override
    public void onRateUs() {
        EventTracker.logEvent(activity, "Rate", "rateUs");
        AppPrefs.companion.getInstance(activity).setRateCount(100);
    }
}
