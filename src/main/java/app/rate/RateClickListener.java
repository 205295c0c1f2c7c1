/*
 * Routes the result of the star dialog. The star dialog is always dismissed, and the rating is
 * sent as the event's numeric value, before either follow-up dialog opens.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import rate.analytics.Analytics;
import rate.ui.listener.Callback;

/**
 * Rate button of the star dialog, enabled only once a star is on. Four or five stars ("like it",
 * "love it") go on to the rate-on-store dialog; one to three stars end in onManualFeedback and go
 * on to the feedback dialog.
 */
final class RateClickListener implements View.OnClickListener {
    final RateManager rateManager;
    final Dialog dialog;
    final Context context;
    final Callback callback;

    RateClickListener(RateManager rateManager, Dialog dialog, Context context, Callback callback) {
        this.rateManager = rateManager;
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The int rating is widened to long for the value argument.
        Analytics.getInstance().trackEvent(context, "AppRate_new", "Rate", "", (long) rateManager.rating);
        if (rateManager.rating >= 4) {
            rateManager.promptRateOnGooglePlay(context, callback);
        } else {
            // onManualFeedback runs before the feedback dialog appears, so the callback learns of
            // a low rating even if the feedback is then cancelled.
            callback.onManualFeedback();
            rateManager.promptFeedback(context, callback);
        }
    }
}
