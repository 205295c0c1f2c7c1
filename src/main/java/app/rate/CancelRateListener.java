/*
 * The rateManager argument is not needed: all behaviour, including dismissal and the onCancel
 * call, comes from CancelListener.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;

import rate.ui.listener.Callback;

/**
 * Close button of the star dialog.
 */
final class CancelRateListener extends CancelListener {

    CancelRateListener(RateManager rateManager, Context context, Dialog dialog, Callback callback) {
        super(context, dialog, callback, "Cancel");
    }
}
