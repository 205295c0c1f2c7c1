package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import rate.analytics.Analytics;
import rate.ui.listener.Callback;

/**
 * Cancel button of the feedback dialog: closes it, reports the cancel and ends in onOpen, which
 * the app's listener reads as a cancelled dialog.
 */
final class FeedbackCancelListener implements View.OnClickListener {
    final RateManager outer;
    final Dialog dialog;
    final Callback callback;
    final Context context;

    FeedbackCancelListener(RateManager rateManager, Dialog dialog, Callback callback, Context context) {
        this.outer = rateManager;
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Analytics.getInstance().trackEvent(context, "AppRate_new", "FeedbackCancel", "", null);
        callback.onOpen();
    }
}
