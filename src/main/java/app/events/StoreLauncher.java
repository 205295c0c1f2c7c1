package app.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

public class StoreLauncher {
    public static void openStorePage(Context context, String packageName) {
        if (context != null) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (isPlayStoreInstalled(context)) {
                marketIntent.setPackage("com.android.vending");
            }
            context.startActivity(marketIntent);
        }
    }

    /**
     * getApplicationInfo throws when the package is absent, so any throwable maps to false.
     */
    private static boolean isPlayStoreInstalled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.android.vending", 0);
            if (info != null) {
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }
}
