/*
 * Checks which mail apps are installed and shares the app's store link as plain text. The two
 * checks scan the installed package list for a fixed package name and treat any failure as "not
 * installed". A single shared instance is created lazily.
 */
package app.events;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

import java.util.List;

@SuppressLint("NewApi")
public class MailAppHelper {
    private static MailAppHelper instance = null;

    private MailAppHelper() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static MailAppHelper getInstance() {
        if (instance == null) {
            instance = new MailAppHelper();
        }
        return instance;
    }

    /**
     * Returns true only if a package named exactly com.google.android.gm is listed. An empty or
     * null list, a failed query or any Exception or Error gives false.
     */
    public boolean isGmailInstalled(Context context) {
        try {
            List<PackageInfo> packinfos = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packinfos != null && packinfos.size() > 0) {
                for (PackageInfo packinfo : packinfos) {
                    // Entries without a package name are skipped instead of failing the equals
                    // call.
                    if (TextUtils.isEmpty(packinfo.packageName)) {
                        continue;
                    }
                    if (packinfo.packageName.equals("com.google.android.gm")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the system share flow with a subject built from the app name and a text containing a
     * store URL built from this package's name. If no app can share, the error is only printed.
     */
    public void shareApp(Context context) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_email_title, context.getString(R.string.vpn_app_name)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.vpn_share_text, "https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as isGmailInstalled but for com.android.email. It has the same false results on an
     * empty list or any failure.
     */
    public boolean isEmailAppInstalled(Context context) {
        try {
            List<PackageInfo> packinfos = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packinfos != null && packinfos.size() > 0) {
                for (PackageInfo packinfo : packinfos) {
                    if (TextUtils.isEmpty(packinfo.packageName)) {
                        continue;
                    }
                    if (packinfo.packageName.equals("com.android.email")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }
}
