/*
 * OK-button handler that closes the dialog and then kills the app's process, but only in release
 * builds.
 */
package app.events;

import android.content.DialogInterface;

import app.server.DebugSettings;

final class ExitOnOkClickListener implements DialogInterface.OnClickListener {
    ExitOnOkClickListener() {
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The dismissal happens first, so in non-release builds the dialog still closes and the
        // app keeps running.
        dialogInterface.dismiss();
        if (DebugSettings.isRelease()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
