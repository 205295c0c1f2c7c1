/*
 * Hides the connect-success button two seconds after being called, unless the coroutine is
 * cancelled during the delay.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.view.View
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.delay

suspend fun showSuccessToastCoroutine(fragment : VpnFragment) {
    delay(2000)
    VpnFragment.getRootView(fragment).findViewById<MaterialButton>(ResourceIds.btnConnectSuccess).visibility = View.GONE
}
