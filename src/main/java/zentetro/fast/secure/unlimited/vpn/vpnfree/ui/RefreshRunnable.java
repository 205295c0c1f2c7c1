/*
 * Pull-to-refresh task: it turns on the spinner of the activity's SwipeRefreshLayout, found
 * through findCachedView, and then starts loading the app list.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;

final class RefreshRunnable implements Runnable {
 final AppProxyActivity activity;

 @Override
 public final void run() {
  SwipeRefreshLayout layout = (SwipeRefreshLayout)activity.findCachedView(ResourceIds.ref);
  // The spinner is turned on before loading starts, so it already shows when loading begins.
  layout.setRefreshing(true);
  AppProxyActivity.startLoadingApps(activity);
 }

 RefreshRunnable(AppProxyActivity activity) {
  super();
  this.activity = activity;
 }
}
