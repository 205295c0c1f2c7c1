/*
 * All of the behaviour is inherited from CancelListener: dismiss, report "LikeCancel", then
 * onCancel. The constructor only sets the event name.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;

import rate.ui.listener.Callback;

/**
 * Cancel button of the rate-on-store dialog.
 */
final class LikeCancelListener extends CancelListener {

    LikeCancelListener(RateManager rateManager, Dialog dialog, Callback callback, Context context) {
        super(context, dialog, callback, "LikeCancel");
    }
}
