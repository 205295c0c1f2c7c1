/*
 * Store button of the counterfeit dialog. It cancels the dialog and opens this app's store page.
 */
package app.events;

import android.content.Context;
import android.content.DialogInterface;

final class OpenStoreClickListener implements DialogInterface.OnClickListener {
    final Context context;

    OpenStoreClickListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // cancel() dismisses the dialog, which fires that dialog's dismiss listener. Any
            // exception here or from starting the store activity is swallowed.
            dialogInterface.cancel();
            StoreLauncher.openStorePage(this.context, this.context.getPackageName());
        } catch (Exception e) {
        }
    }
}
