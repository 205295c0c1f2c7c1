/*
 * Starts a VPN connection attempt. A listed IP stops it with a blacklist dialog. Otherwise it
 * waits up to 8 seconds on a running server fetch, then uses the cached server list or fetches one
 * on IO, and writes the chosen server's proxy URL and DNS list into LocalVpnService's shared
 * fields. An abort flag in MainActivity.flags ends the attempt there, a blank ProxyUrl marks it
 * failed, and otherwise the service is flagged running and started.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.content.Context
import app.events.AppDialogs
import app.repository.VpnServerRepository
import app.server.ConnectState
import app.server.ServerManager
import com.ss.vpn.core.LocalVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun connectServer(scope: CoroutineScope, context: Context, owner: VpnFragment) {

    if (VpnServerRepository.isIpListed(context)) {
        owner.notifyConnectStatus(false)
        AppDialogs.showBlacklistDialog(context)

    } else {

        timber.log.Timber.tag("TAGTAG")
            .d("isFetchingServer=" + ServerManager.getInstance(context).isFetchingServers)

        if (ServerManager.getInstance(context).isFetchingServers) {

            // The deferred belongs to scope, so a timeout only stops the wait below and does not
            // cancel prepareVpnLoop.
            val connectJob = scope.async(Dispatchers.IO) {

                prepareVpnLoop(context, owner)
            }

            // Give the pending job at most 8 seconds before going on
            withTimeoutOrNull(8000) {
                connectJob.await()
            }
        }


        // The list is read after the wait, so servers loaded in the meantime are used.
        val servers = if (ServerManager.getInstance(context).servers.isNotEmpty()) {
            ServerManager.getInstance(context).servers
        } else {
            withContext(Dispatchers.IO) {
                fetchServers(context)
            }
        }

        if (ServerManager.getInstance(context).currentServer == null) {
            // Without a chosen server, the first with a blank proxyDns is used; if none qualifies,
            // ProxyUrl is left as it was.
            val noDomainServer = servers.filter { it.proxyDns.isBlank() }
            if (noDomainServer.isNotEmpty()) {

                LocalVpnService.ProxyUrl = noDomainServer[0].toSsUrl()
                LocalVpnService.dnsList = noDomainServer[0].proxyDnsList

            }
        } else {

            // A chosen server always overrides the blank-proxyDns fallback above.
            LocalVpnService.ProxyUrl = ServerManager.getInstance(context).currentServer!!.toSsUrl()
            LocalVpnService.dnsList = ServerManager.getInstance(context).currentServer!!.proxyDnsList

        }

        // ProxyUrl has already been written by this point. The flag is cleared so the next attempt
        // is not aborted too.
        if (MainActivity.flags.isConnectionAborted()) {

            MainActivity.flags.setConnectionAborted(false)

            timber.log.Timber.tag("TAGTAG").d("Status=isConnectionAborted")

            owner.updateUi()
            return
        }

        // This is null or blank when no server was chosen or qualified and ProxyUrl held nothing
        // before.
        if (LocalVpnService.ProxyUrl.isNullOrBlank()) {
            LocalVpnService.IsRunning = false

            timber.log.Timber.tag("TAGTAG").d("No Server")

            LocalVpnService.Status = ConnectState.ConnectFailed("No Server")

            owner.updateUi()
        } else {
            LocalVpnService.IsRunning = true
            LocalVpnService.isConnecting = true

            LocalVpnService.Status = ConnectState.Connecting.INSTANCE

            timber.log.Timber.tag("TAGTAG").d("Status=Connecting")


            LocalVpnService.startVpn(context)
            owner.updateUi()
        }


        MainActivity.flags.setConnectAttempted(true)


    }


}
