package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.content.Context
import app.repository.VpnServerRepository
import app.server.ServerInfo

suspend fun fetchServers(context : Context) : List<ServerInfo> {
    // Passes false unchanged to loadServers and returns its result.
    return VpnServerRepository.loadServers(context, false)
}
