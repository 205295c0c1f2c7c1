package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import rate.analytics.Analytics;
import rate.ui.listener.Callback;

/**
 * Close button of the star dialog: closes it, reports the cancel and ends in onOpen, which the
 * app's listener reads as a cancelled dialog.
 */
final class CancelRateListener implements View.OnClickListener {
    final RateManager outer;
    final Context context;
    final Dialog dialog;
    final Callback callback;

    CancelRateListener(RateManager rateManager, Context context, Dialog dialog, Callback callback) {
        this.outer = rateManager;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Analytics.getInstance().trackEvent(context, "AppRate_new", "Cancel", "", null);
        callback.onOpen();
    }
}
