/*
 * Writes the elapsed time into tvConnectedTime as zero-padded HH:MM:SS. Hours above 99 take more
 * digits, e.g. 100 gives "100:00:00".
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.widget.TextView
import app.R
import java.util.Locale

internal fun updateConnectedTime(parent: VpnFragment, hours: Long, minutes: Long, seconds: Long) {
    val  tvTime = VpnFragment.getRootView(parent).findViewById<TextView>(R.id.tvConnectedTime)
    tvTime.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
}
