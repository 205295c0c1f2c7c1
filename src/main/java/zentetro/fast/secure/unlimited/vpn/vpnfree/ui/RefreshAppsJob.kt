/*
 * Refreshes the app list of AppProxyActivity. It disables search, then refilters and reloads the
 * apps on IO, notifying the adapter after each stage. Finally it re-enables search and stops the
 * swipe-refresh spinner.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.widget.EditText
import app.R
import kotlinx.coroutines.Dispatchers

internal suspend fun refreshApps(activity: AppProxyActivity) {
    val  etSearch = activity.findViewById<EditText>(R.id.etSearch)
    // Search stays disabled until both IO stages have finished.
    etSearch.isEnabled = false

    kotlinx.coroutines.withContext(Dispatchers.IO) {
        refreshAppsSearch(activity)
    }

    activity.adapter.notifyDataChanged()

    kotlinx.coroutines.withContext(Dispatchers.IO) {
        loadAppList(activity)
    }


    activity.adapter.notifyDataChanged()

    etSearch.isEnabled = true
    val  swipeRefresh = activity. findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.ref)
    swipeRefresh.isRefreshing = false

}

/**
 * The block AppProxyActivity.loadApps launches: runs refreshApps. The completion argument is unused.
 */
internal class RefreshAppsJob(private val activity: AppProxyActivity,
        completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = refreshApps(activity)
}
