package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.content.Context
import app.server.ServerManager

// Busy-waits for as long as the server manager still reports a connection.
fun prepareVpnLoop(context : Context, owner : VpnFragment) {
    // Blocks the calling thread without suspending, and returns only once connected reads false.
    do {
    } while (ServerManager.getInstance(context).isFetchingServers)
}
