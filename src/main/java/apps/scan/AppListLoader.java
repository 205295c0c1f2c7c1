/*
 * Builds the list of installed apps held by AppProxyManager.instance.miniAppList and then calls
 * flushCache on the same singleton. The installed applications are sorted by display label and
 * turned into AppInfo entries in that order. Each entry gets a label, falling back to the package
 * name, and an icon when one can be loaded. The list is cleared and refilled in place, so anyone
 * holding the same list reference sees the new contents. Every failure is swallowed, and the
 * caller gets no signal that loading stopped partway.
 */
package apps.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ss.vpn.core.AppInfo;
import com.ss.vpn.core.AppProxyManager;

import java.util.Collections;
import java.util.List;

public class AppListLoader {

    /**
     * Shared zero-length arrays that callers can use in place of allocating a new empty array.
     */
    public static final String[] EMPTY_STRINGS = new String[]{};
    public static final String[] EMPTY_NAMES = new String[]{};

    public static void loadInstalledApps(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
            // data, so the list can include apps that are not currently installed.
            List<ApplicationInfo> appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            // The sort runs once, before the loop, so entries are added to miniAppList in
            // display-label order.
            Collections.sort(appList, new ApplicationInfo.DisplayNameComparator(pm));
            // When the list is null, no entries are built, but flushCache below still runs.
            if (AppProxyManager.instance.miniAppList != null) {
                AppProxyManager.instance.miniAppList.clear();
                for (ApplicationInfo appInfo : appList) {
                    String packageName;
                    Drawable drawable;
                    String name;
                    try {
                        packageName = appInfo.packageName;
                        drawable = null;
                        name = null;
                        // The label and the icon each sit in their own try, so a failure loading
                        // one still keeps the other.
                        try {
                            name = appInfo.loadLabel(pm).toString();
                        } catch (Exception e) {
                            // label unavailable, the package name is used instead
                        }
                        try {
                            drawable = pm.getResourcesForApplication(appInfo).getDrawable(appInfo.icon);
                        } catch (Exception e) {
                            // icon unavailable
                        }
                    } catch (Exception e) {
                        // Any failure outside the two inner tries skips this application entirely.
                        continue;
                    }
                    // Entries with a null or empty package name are dropped.
                    if (!TextUtils.isEmpty(packageName)) {
                        AppInfo app = new AppInfo();
                        app.setPackageName(packageName);
                        if (!TextUtils.isEmpty(name)) {
                            app.setAppLabel(name);
                        } else {
                            app.setAppLabel(packageName);
                        }
                        if (drawable != null) {
                            app.setAppIcon(drawable);
                        }
                        // the app itself is left out of the list
                        if (!app.getPackageName().equals(context.getPackageName())) {
                            AppProxyManager.instance.miniAppList.add(app);
                        }
                    }
                }
            }
            // Runs after the rebuild, and also when miniAppList was null.
            AppProxyManager.instance.flushCache();
        } catch (Exception e) {
            // loading failures are ignored
        }
    }
}
