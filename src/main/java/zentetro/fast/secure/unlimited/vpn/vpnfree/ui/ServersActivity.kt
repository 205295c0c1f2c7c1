/*
 * Fills the list from ServerManager's cache in onCreate, then posts the first refresh;
 * refreshServers keeps only the latest refresh job in refreshJob, cancelling the previous one, and
 * onDestroy cancels it too. A row click goes through OnServerItemClickListener, updating
 * ServerManager and AppPrefs, reporting to CFEvents and finishing with RESULT_OK. The up arrow and
 * back finish with no result set.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.events.AppPrefs
import app.events.CFEvents
import app.repository.VpnServerRepository
import app.server.ServerInfo
import app.server.ServerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import zentetro.fast.secure.unlimited.vpn.vpnfree.R
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.ServerListAdapter
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.OnServerItemClickListener

/**
 * Server list, opened by the VPN tab's server row for request 106. It shows the cached list at
 * once and refreshes it (also on pull). Picking a row makes that server the current one, or with
 * the fastest row clears the choice, and finishes with RESULT_OK; the VPN tab then connects again
 * unless the result's IsSwitching extra is true.
 */
class ServersActivity : AdBaseActivity(), OnServerItemClickListener {

    /**
     * Built lazily by findCachedView; null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    lateinit var serverAdapter: ServerListAdapter

    /**
     * The latest refresh, cancelled by a new refreshServers or by onDestroy.
     */
    private var refreshJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_servers)
        // supportActionBar is set from this Toolbar, so the title and up arrow below must come
        // after this line.
        setSupportActionBar(findCachedView(ResourceIds.toolbar) as Toolbar)
        supportActionBar?.setTitle(R.string.servers_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        serverAdapter = ServerListAdapter(this, this)
        val recyclerView = findCachedView(ResourceIds.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = serverAdapter
        serverAdapter.setServers(ServerManager.getInstance(this).servers)

        val refreshLayout = findCachedView(ResourceIds.ref) as SwipeRefreshLayout
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener { refreshServers() }
        // !! throws if activity_servers lacks btnAddServer or tvServersFeedback, so both ids must
        // stay in the layout.
        findCachedView(R.id.btnAddServer)!!.setOnClickListener(ServersAddServerListener(this))
        findCachedView(R.id.tvServersFeedback)!!.setOnClickListener(ServersFeedbackListener(this))
        // post() runs the first refresh after onCreate has returned and the list is laid out.
        refreshLayout.post(ServersRefreshTask(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // A refresh still running would touch the views of a finished screen.
        refreshJob?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back: finishing without setResult gives the caller RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads the list (RefreshServersCoroutine) and hides the refresh indicator when done. A
     * refresh still running is replaced.
     */
    fun refreshServers() {
        refreshJob?.cancel()
        // Dispatchers.Main, so code after each suspension can touch the views directly.
        refreshJob = GlobalScope.launch(Dispatchers.Main) {
            // The qualified this is the activity; a plain this inside launch would be the
            // CoroutineScope.
            refreshServers(this@ServersActivity)
        }
    }

    /**
     * Fetches the server list (the cached one when the fetch brings nothing), with pings; it
     * becomes ServerManager's list too.
     */
    suspend fun loadServerList(): List<ServerInfo> {
        return VpnServerRepository.loadServers(this, false)
    }

    override fun onServerClick(server: ServerInfo) {
        // Order: the current server in memory, the stored last server, the event, then finish.
        ServerManager.getInstance(this).currentServer = server
        AppPrefs.getInstance(this).setLastConnectedServer(server)
        CFEvents.reportServerClick(this, false, server)
        finishWithChoice()
    }

    /**
     * The fastest row: no chosen server, so connecting takes the first plain server of the list,
     * which is the one reported.
     */
    override fun onActionClick() {
        // Null in both ServerManager and AppPrefs, so neither still holds the earlier pick.
        ServerManager.getInstance(this).currentServer = null
        AppPrefs.getInstance(this).setLastConnectedServer(null)
        // ?.let sends no event when findFirstProxyServer finds none; the finish still happens.
        ServerManager.getInstance(this).findFirstProxyServer()?.let {
            CFEvents.reportServerClick(this, true, it)
        }
        finishWithChoice()
    }

    /**
     * IsSwitching false: the VPN tab connects with the choice. An attempt that was still being set
     * up was cut short when this screen covered the tab (VpnFragment.onPause), so it always
     * connects again.
     */
    private fun finishWithChoice() {
        // Trace: request 106 returns RESULT_OK with IsSwitching false, so VpnFragment connects
        // again.
        setResult(RESULT_OK, Intent().putExtra("IsSwitching", false))
        finish()
    }

    /**
     * Caches views by id. A null lookup is stored as null, so the next call for that id searches
     * again.
     */
    fun findCachedView(id: Int): View? {
        // also stores the new map in viewCache on the first call, so later calls reuse it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
