/*
 * Chains searches: afterTextChanged keeps the last Job, then launches on the main dispatcher a new
 * one that joins it before running searchtextChangedCoroutine with the edited text.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Watches the app-proxy search field. Each edit refilters the list off the main thread and then
 * redraws it (searchtextChangedCoroutine). Each search waits for the one before it, so they end
 * in the order typed and the last text's result is the one that stays.
 */
class SearchTextWatcher(val activity: AppProxyActivity) : TextWatcher {

    /**
     * Read and replaced only in afterTextChanged.
     */
    private var job: Job? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val previous = job
        job = GlobalScope.launch(Dispatchers.Main) {
            // Null on the first edit; a job already finished or cancelled lets join return at
            // once.
            previous?.join()
            searchtextChangedCoroutine(s)
        }
    }
}
