/*
 * Handles the OK button of the blacklist dialog: closes the dialog, then ends the app's process in
 * release builds only.
 */
package app.events;

import android.content.DialogInterface;

import app.server.DebugSettings;

final class BlacklistOkClickListener implements DialogInterface.OnClickListener {
    BlacklistOkClickListener() {
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // In non-release builds the dialog just closes and the app keeps running.
        if (DebugSettings.isRelease()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
