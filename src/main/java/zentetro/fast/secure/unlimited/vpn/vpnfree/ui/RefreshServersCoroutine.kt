/*
 * Loads the server list on the IO dispatcher, then, back in the caller's context, hands it to the
 * activity's adapter and stops the swipe refresh spinner.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import zentetro.fast.secure.unlimited.vpn.vpnfree.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshServers(activity: ServersActivity){
    val serverResult = withContext(Dispatchers.IO){
        activity.loadServerList()
    }
    activity.serverAdapter.setServers(serverResult)
    val swipeRefreshLayout = activity.findViewById<SwipeRefreshLayout>(R.id.ref)
    swipeRefreshLayout.isRefreshing = false
}
