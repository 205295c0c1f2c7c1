/*
 * Waits one second, then asks the fragment to start the VPN.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import kotlinx.coroutines.delay

suspend fun onStartDelayCoroutine(fragment : VpnFragment) {
    delay(1000)
    VpnFragment.invokeStartVpn(fragment)
}
