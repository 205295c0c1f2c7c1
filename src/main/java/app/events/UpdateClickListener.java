/*
 * Update button of the unsupported-version dialog. It cancels the dialog and opens this app's
 * store page.
 */
package app.events;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final Context context;

    UpdateClickListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // Cancelling dismisses the dialog and so triggers its dismiss listener. Failures from
            // the store launch are swallowed.
            dialogInterface.cancel();
            StoreLauncher.openStorePage(this.context, this.context.getPackageName());
        } catch (Exception e) {
        }
    }
}
