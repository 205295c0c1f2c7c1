/*
 * Loads the installed apps, gives AppProxyManager's miniAppList to the adapter, then reapplies the
 * adapter's filter.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import apps.scan.AppListLoader
import com.ss.vpn.core.AppProxyManager

internal suspend fun loadAppList(activity: AppProxyActivity) {
    AppListLoader.loadInstalledApps(activity)
    activity.adapter.setApps(AppProxyManager.instance.miniAppList)
    activity.adapter.filter()
}
