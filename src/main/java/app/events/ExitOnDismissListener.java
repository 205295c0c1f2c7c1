/*
 * Ends the app's process when its dialog is dismissed, in release builds only. The dialog closes
 * normally in other builds.
 */
package app.events;

import android.content.DialogInterface;

import app.server.DebugSettings;

final class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    ExitOnDismissListener() {
    }

    /**
     * Dismissal by any means, including a button's cancel(), reaches this method.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        if (DebugSettings.isRelease()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
