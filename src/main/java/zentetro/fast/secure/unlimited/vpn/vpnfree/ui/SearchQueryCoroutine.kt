/*
 * Filters the proxy activity's adapter by the search text; a null Editable becomes "null".
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.text.Editable

fun searchQueryCoroutine(activity : AppProxyActivity, s : Editable?) {
    AppProxyActivity.getAdapter(activity).filter(s.toString())
}
