/*
 * Kills the app's process when the unsupported-version dialog is dismissed, but only in release
 * builds.
 */
package app.events;

import android.content.DialogInterface;

import app.server.DebugSettings;

final class VersionUnsupportedDismissListener implements DialogInterface.OnDismissListener {
    VersionUnsupportedDismissListener() {
    }

    /**
     * This also runs after the Update button's cancel(), because cancelling dismisses the dialog.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        if (DebugSettings.isRelease()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
