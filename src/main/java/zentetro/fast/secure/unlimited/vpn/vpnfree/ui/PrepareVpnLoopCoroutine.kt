package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.content.Context
import app.server.ServerManager

// Busy-waits for as long as the server manager is still fetching the server list.
fun prepareVpnLoop(context : Context, owner : VpnFragment) {
    // Blocks the calling thread without suspending.
    do {
    } while (ServerManager.getInstance(context).isFetchingServers)
}
