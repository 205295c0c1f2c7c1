/*
 * Reapplies the adapter's current filter. refreshApps calls this on the IO dispatcher.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

internal fun refreshAppsSearch(activity: AppProxyActivity) {
    activity.adapter.filter()
}
