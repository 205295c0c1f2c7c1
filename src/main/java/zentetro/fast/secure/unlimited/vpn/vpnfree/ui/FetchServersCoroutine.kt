package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import app.repository.VpnServerRepository

suspend fun fetchServersCoroutine(kotlinx : ConnectServerCoroutine) : Any {
    // Passes false unchanged to loadServers and returns the result untyped.
    return VpnServerRepository.loadServers(kotlinx.context, false)
}
