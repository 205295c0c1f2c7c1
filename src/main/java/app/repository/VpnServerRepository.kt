/*
 * Loads the VPN server list, reads the device's country from its public IP, and checks that
 * country against a remotely fetched block list. Before going to the network, each lookup reuses
 * values stored in AppPrefs: IP info while the tunnel is up or for an hour, and the block list for
 * five minutes. Server and block-list requests share the locale and device parameters built by
 * buildRequestParams.
 */
package app.repository

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import app.events.AppPrefs
import app.events.LocaleHelper
import app.events.NetUtils
import app.network.GreatLadderApi
import app.network.IpInfoApi
import app.network.TcpPinger
import app.server.DebugSettings
import app.server.CountryCodeInfo
import app.server.ServerInfo
import app.server.ServerManager
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object VpnServerRepository {

    /**
     * Both fetch times live only in memory and start at zero, so after process start the first
     * lookup goes to the network unless the tunnel is up.
     */
    private var lastBlackListFetchTime = 0L
    private var lastIpInfoFetchTime = 0L

    suspend fun loadServers(context: Context, usePrefetch: Boolean): List<ServerInfo> {
        // isFetchingServers stays true for the whole load and is cleared only after the new list
        // is stored on ServerManager.
        ServerManager.getInstance(context).isFetchingServers = true
        var serverList = mutableListOf<ServerInfo>()
        // With usePrefetch the network is skipped. A fetched list replaces the cache only when it
        // is non-empty, so an empty reply never wipes the cache.
        if (!usePrefetch) {
            val requestParams: MutableMap<String, String> = buildRequestParams(context)
            serverList = GreatLadderApi.fetchVpnServers(requestParams).toMutableList()
            if (serverList.isNotEmpty()) NetUtils.saveCachedServers(context, serverList)
        }
        // Fall back to the cached list when nothing was fetched
        if (serverList.isEmpty()) {
            serverList = NetUtils.loadCachedServers(context)
        }
        // Pinging starts before the list is sorted and published. The sort uses ServerInfo's own
        // ordering.
        TcpPinger().apply {
            setServers(serverList)
            start()
        }
        serverList.sort()
        // The list is published before the flag is cleared, so a reader that sees the flag false
        // finds the new list.
        ServerManager.getInstance(context).servers = serverList
        ServerManager.getInstance(context).isFetchingServers = false
        // Recorded even when the list came from the cache.
        AppPrefs.getInstance(context).serverListTime = System.currentTimeMillis()
        return serverList
    }

    suspend fun fetchIpInfo(context: Context): CountryCodeInfo {
        val tunnelUp = NetUtils.isVpnTunnelUp()
        // Reuse the stored info while the tunnel is up or within an hour of the last fetch
        if (tunnelUp || System.currentTimeMillis() - lastIpInfoFetchTime < DateUtils.HOUR_IN_MILLIS) {
            return AppPrefs.getInstance(context).ipInfo
        }
        val info = IpInfoApi.getIpInfo()
        // With a blank country code nothing is stored and the fetch time is left unchanged, so the
        // next call retries instead of waiting an hour.
        if (info.countryCode.isNotBlank()) {
            AppPrefs.getInstance(context).ipInfo = info
            lastIpInfoFetchTime = System.currentTimeMillis()
        } else {
            return AppPrefs.getInstance(context).ipInfo
        }
        return info
    }

    suspend fun isIpListed(context: Context): Boolean {
        if (DebugSettings.isDebugOpen(context)) {
            return false
        }
        val info = fetchIpInfo(context)
        val country = info.countryCode
        if (TextUtils.isEmpty(country)) {
            return false
        }
        val list = getBlackList(context)
        if (list.isNullOrEmpty()) {
            return false
        }
        // The match ignores case, so "us" matches "US".
        return list.any { country.equals(it, true) }
    }

    suspend fun getBlackList(context: Context): List<String>? {
        // Stored list is reused for five minutes after a fetch
        if (System.currentTimeMillis() - lastBlackListFetchTime < 5 * DateUtils.MINUTE_IN_MILLIS) {
            return AppPrefs.getInstance(context).blackList.toMutableList()
        }

        val requestParams: MutableMap<String, String> = buildRequestParams(context)
        // A null reply gives an empty list and leaves the stored list and fetch time untouched, so
        // the next call fetches again.
        return GreatLadderApi.fetchBlackList(requestParams)?.let {
            val copy = it.toMutableList()
            AppPrefs.getInstance(context).blackList = copy
            lastBlackListFetchTime = System.currentTimeMillis()
            copy
        } ?: ArrayList()
    }

    private fun buildRequestParams(context: Context?): MutableMap<String, String> {
        val requestParams: MutableMap<String, String> = HashMap()
        // With no context, the first system locale is used, or the JVM default if reading it
        // throws.
        val locale = if (context != null) {
            LocaleHelper.getCurrentLocale(context)
        } else {
            try {
                val systemResources = Resources.getSystem()
                ConfigurationCompat.getLocales(systemResources.configuration).get(0)
            } catch (e: Exception) {
                Locale.getDefault()
            }
        }
        requestParams["country"] = locale.country
        requestParams["language"] = locale.language
        requestParams["mobile"] = Build.MODEL
        requestParams["appversion"] = 3.toString()
        return requestParams
    }
}
