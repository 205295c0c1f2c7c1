/*
 * Handles the positive answer in the rate-on-store dialog. The event is tracked before the store
 * is opened, so it is counted even when opening fails. A failure is reported through trackError
 * rather than ending the click. onRateUs is called either way, after the attempt.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.events.StoreLauncher;
import rate.analytics.Analytics;
import rate.ui.listener.Callback;

/**
 * Rate button of the rate-on-store dialog: closes it, opens this app's store page and ends in
 * onRateUs.
 */
final class LikeRateListener implements View.OnClickListener {
    final RateManager rateManager;
    final Dialog dialog;
    final Context context;
    final Callback callback;

    LikeRateListener(RateManager rateManager, Dialog dialog, Context context, Callback callback) {
        this.rateManager = rateManager;
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Analytics.getInstance().trackEvent(context, "AppRate_new", "RateOnGooglePlay", "", null);
        // StoreLauncher leaves it to its callers to catch a store intent nothing handles.
        try {
            // The store page is chosen by the running app's own package name.
            StoreLauncher.openStorePage(context, context.getPackageName());
        } catch (Exception e) {
            Analytics.getInstance().trackError(context, "NewRateManager/rateOnGooglePlay", e, false);
            e.printStackTrace();
        }
        callback.onRateUs();
    }
}
