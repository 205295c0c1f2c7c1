/*
 * All of the behaviour is inherited from CancelListener: dismiss, report "FeedbackCancel", then
 * onCancel. This class only fixes that event name.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;

import rate.ui.listener.Callback;

/**
 * Cancel button of the feedback dialog.
 */
final class FeedbackCancelListener extends CancelListener {

    FeedbackCancelListener(RateManager rateManager, Dialog dialog, Callback callback, Context context) {
        super(context, dialog, callback, "FeedbackCancel");
    }
}
