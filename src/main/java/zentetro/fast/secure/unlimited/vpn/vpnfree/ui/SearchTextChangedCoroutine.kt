package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.text.Editable
import kotlinx.coroutines.withContext

suspend fun SearchWatcher.searchtextChangedCoroutine(s : Editable?) {
    withContext(kotlinx.coroutines.Y.b()){
        searchQueryCoroutine(activity, s)
    }
    // Runs only after filtering returns, because withContext suspends until its block finishes.
    AppProxyActivity.getAdapter(activity).refresh()
}
