package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import app.server.ServerManager

// Busy-waits for as long as the server manager still reports a connection.
fun prepareVpnLoopCoroutine(kotlinx : ConnectServerCoroutine) {
    // Blocks the calling thread without suspending, and returns only once isConnected reads false.
    do {
    } while (ServerManager.getInstance(kotlinx.context).isConnected)
}
