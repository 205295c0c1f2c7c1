/*
 * Turns each connectivity check result into the VPN screen's status label (tvConnected) and detail
 * line (tvConnectionTest). Each branch restyles the label, sets whether the detail line shows, and
 * for finished checks reports a short tag through VpnFragment.invokeReportEvent. Views are looked
 * up again from the fragment's root view on every change, so the observer keeps no state of its
 * own. A null result or any result type not matched below leaves the views untouched.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds
import app.network.ConnectivityChecker
import zentetro.fast.secure.unlimited.vpn.vpnfree.R

/**
 * Holds only the owning fragment, which supplies the root view, the strings and the event
 * reporting.
 */
internal class ConnectionTestObserver(private val fragment: VpnFragment) :
        Observer<ConnectivityChecker.ConnectivityResult> {

    override fun onChanged(result: ConnectivityChecker.ConnectivityResult?) {
        // Checking is matched by equality, while Success and Failure are matched by type because
        // their branches read the latency or the failure subtype.
        if (result == ConnectivityChecker.ConnectivityResult.Checking) {
            VpnFragment.getRootView(fragment).findViewById<TextView>(ResourceIds.tvConnected).apply {
                text = fragment.getString(R.string.testing)
                alpha = 1f
                setTextColor(resources.getColor(R.color.white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            // The detail line stays hidden while a test runs, and either outcome shows it again.
            VpnFragment.getRootView(fragment).findViewById<View>(ResourceIds.tvConnectionTest).visibility = View.GONE
        } else if (result is ConnectivityChecker.ConnectivityResult.Success) {
            VpnFragment.getRootView(fragment).findViewById<TextView>(ResourceIds.tvConnected).apply {
                text = fragment.getString(R.string.success)
                alpha = 1f
                setTextColor(resources.getColor(R.color.white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            VpnFragment.getRootView(fragment).findViewById<View>(ResourceIds.tvConnectionTest).visibility = View.VISIBLE
            val latencyStr = "${result.latency}"
            // The coloured span starts at the first occurrence of the latency text and runs to the
            // end of the string. For example, latency 120 in "HTTPS took 120 ms" gives "HTTPS took
            // <font color='#0074FF'>120 ms</font>".
            val fullStr = fragment.getString(R.string.https_took, latencyStr)
            // 将 latencyStr 的字体颜色改成其他值
            val fullStrInHtml =
                    fullStr.substring(0, fullStr.indexOf(latencyStr)) +
                            "<font color='#0074FF'>" + fullStr.substring(
                            fullStr.indexOf(
                                    latencyStr
                            )
                    ) + "</font>"
            // Logs the built markup under the tag "TAGTAG" at debug level.
            timber.log.Timber.tag("TAGTAG").d(fullStrInHtml)
            VpnFragment.getRootView(fragment).findViewById<TextView>(ResourceIds.tvConnectionTest).text =
                    Html.fromHtml(fullStrInHtml)
            VpnFragment.invokeReportEvent(fragment, "success")
        } else if (result is ConnectivityChecker.ConnectivityResult.Failure) {
            VpnFragment.getRootView(fragment).findViewById<TextView>(ResourceIds.tvConnected).apply {
                // A failure turns the label into an underlined retry prompt faded to half opacity.
                text = Html.fromHtml("<u>${fragment.getString(R.string.retry)}</u>")
                alpha = 0.5f
                setTextColor(resources.getColor(R.color.white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
            VpnFragment.getRootView(fragment).findViewById<View>(ResourceIds.tvConnectionTest).visibility = View.VISIBLE
            // NoNetwork asks the user to check the network, and any other failure suggests
            // switching servers. Each reports its own tag to invokeReportEvent.
            if (result is ConnectivityChecker.ConnectivityResult.Failure.NoNetwork) {
                // An orange "unavailable," heading is followed by a line break and the
                // network-check advice.
                VpnFragment.getRootView(fragment).findViewById<TextView>(ResourceIds.tvConnectionTest).text =
                        Html.fromHtml(
                                (("<font color='#FC7E47'>" + fragment.getString(R.string.internet_unavailable)) +
                                        ",</font><br>") + fragment.getString(R.string.check_your_network)
                        )
                VpnFragment.invokeReportEvent(fragment, "network")
            } else {
                // Same layout as the no-network case, but the advice suggests switching servers.
                VpnFragment.getRootView(fragment).findViewById<TextView>(ResourceIds.tvConnectionTest).text =
                        Html.fromHtml(
                                (("<font color='#FC7E47'>" + fragment.getString(R.string.internet_unavailable)) +
                                        ",</font><br>") + fragment.getString(R.string.try_to_switch_servers)
                        )
                VpnFragment.invokeReportEvent(fragment, "switchserver")
            }
        }
    }
}
