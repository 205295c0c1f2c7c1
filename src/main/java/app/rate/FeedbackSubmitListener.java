/*
 * Turns the five feedback checkboxes into a single analytics label when the submit button is
 * tapped. The constructor only stores references. onClick does all the work in a fixed order:
 * build the label, dismiss, track, then call back, so onFeedbackSent runs after the dialog is
 * gone.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import rate.analytics.Analytics;
import rate.ui.listener.Callback;

/**
 * Submit button of the feedback dialog. The checked state is read at the tap: the numbers of the
 * checked options (1 to 5, comma separated, empty when none) are sent as the event's label. Closes
 * the dialog and ends in onFeedbackSent.
 */
final class FeedbackSubmitListener implements View.OnClickListener {
    final RateManager rateManager;
    final Dialog dialog;
    final Context context;
    final CheckBox option1;
    final CheckBox option2;
    final CheckBox option3;
    final CheckBox option4;
    final CheckBox option5;
    final Callback callback;

    FeedbackSubmitListener(RateManager rateManager, Dialog dialog, Context context, CheckBox option1,
                           CheckBox option2, CheckBox option3, CheckBox option4, CheckBox option5,
                           Callback callback) {
        this.rateManager = rateManager;
        this.dialog = dialog;
        this.context = context;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The array order fixes the numbering: option1 is reported as 1 and option5 as 5.
        CheckBox[] options = {option1, option2, option3, option4, option5};
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            if (options[i].isChecked()) {
                // A comma comes only before the second and later numbers. With options 2 and 4
                // ticked the label is "2,4", with no leading or trailing comma.
                if (checked.length() > 0) {
                    checked.append(',');
                }
                // i counts from zero, so 1 is added to make the reported numbers start at 1.
                checked.append(i + 1);
            }
        }
        dialog.dismiss();
        Analytics.getInstance().trackEvent(context, "AppRate_new", "Feedback", checked.toString(), null);
        callback.onFeedbackSent();
    }
}
