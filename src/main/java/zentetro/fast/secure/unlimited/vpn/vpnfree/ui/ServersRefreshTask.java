/*
 * Task that turns on the servers activity's swipe-refresh spinner and then asks the activity to
 * reload its servers, so the spinner already shows while refreshServers runs.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;

final class ServersRefreshTask implements Runnable {
    final ServersActivity activity;

    @Override
    public final void run() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) this.activity.findCachedView(ResourceIds.ref);
        refreshLayout.setRefreshing(true);
        this.activity.refreshServers();
    }

    ServersRefreshTask(ServersActivity activity) {
        this.activity = activity;
    }
}
