/*
 * Shared click handling for the cancel buttons of the rate dialogs. Each subclass only picks the
 * event name passed on to trackEvent.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import rate.analytics.Analytics;
import rate.ui.listener.Callback;

/**
 * Cancel button of a rate dialog: closes it, reports the cancel under its event name and ends in
 * onCancel.
 */
abstract class CancelListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final Callback callback;
    private final String event;

    CancelListener(Context context, Dialog dialog, Callback callback, String event) {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // The order is dismiss, then track, then call back, so onCancel always runs with the
        // dialog already closed.
        dialog.dismiss();
        // The label argument is always empty and the value null, so only the event name tells the
        // cancels apart.
        Analytics.getInstance().trackEvent(context, "AppRate_new", event, "", null);
        callback.onCancel();
    }
}
