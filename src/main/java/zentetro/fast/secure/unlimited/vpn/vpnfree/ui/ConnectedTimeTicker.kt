/*
 * For each tick received, computes the time elapsed since LocalVpnService.ConnectSuccessTime and
 * shows it on the main thread. The loop ends when the channel closes.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import com.ss.vpn.core.LocalVpnService
import kotlinx.coroutines.Dispatchers

internal suspend fun tickConnectedTime(owner: VpnFragment, ticker: kotlinx.coroutines.channels.ReceiveChannel<Unit>) {
    for (tick in ticker) {
        val now = System.currentTimeMillis()
        // Whole seconds, e.g. 3725 gives 1 hour, 2 minutes and 5 seconds.
        val diff = (now - LocalVpnService.ConnectSuccessTime) / 1000

        val hours = diff / 3600
        val minutes = (diff % 3600) / 60
        val seconds = diff % 60




        kotlinx.coroutines.withContext(Dispatchers.Main) {

            updateConnectedTime(owner, hours, minutes, seconds)

        }
    }
}
