/*
 * Runs the adapter filter on the IO dispatcher, then refreshes the adapter back on the caller's
 * context once filtering returns.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.text.Editable
import kotlinx.coroutines.withContext

suspend fun SearchTextWatcher.searchtextChangedCoroutine(s : Editable?) {
    withContext(kotlinx.coroutines.Dispatchers.IO){
        searchQueryCoroutine(activity, s)
    }
    AppProxyActivity.getAdapter(activity).refresh()
}
