/*
 * Builds analytics titles and values for VPN connection, server and per-app proxy activity, and
 * sends each one to both EventTracker and EventLogger. Report methods that take a URL find the
 * matching server by comparing ss URLs from ServerManager. Where a duration is given, they turn it
 * into a bucket label. They send a global event, plus per-server and per-carrier variants when a
 * server matched. Most report methods also send a country-specific title through
 * sendWithUserCountryCode. Its callback runs later on the main thread after an IP lookup, so those
 * events arrive after the ones sent directly.
 */
package app.events

import analytics.tracker.EventTracker
import android.content.Context
import android.net.Uri
import android.telephony.TelephonyManager
import app.repository.VpnServerRepository
import app.server.ServerInfo
import app.server.ServerManager
import com.adlib.core.event.EventLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CFEvents {
    /**
     * Thresholds for usedTimeKey. Every range is half-open, so exactly five minutes falls into the
     * 20min bucket, not 5min.
     */
    private val FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(5)
    private val TWENTY_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(20)
    private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
    private val TWO_HOURS_MILLIS = TimeUnit.HOURS.toMillis(2)
    private var serverPrefix = "server_"
    /**
     * Joins the local hour of day, with no zero padding, and the RFC 822 offset. For example, 9
     * o'clock at +0800 gives "9+0800".
     */
    private fun formatTimeZone(): String {
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        val timeZone = SimpleDateFormat("Z", Locale.ENGLISH).format(System.currentTimeMillis())
        return "$hour$timeZone"
    }
    // Java callers reach the private helpers through these static accessors.
    @JvmStatic fun getTimeZoneInfo(events: CFEvents): String = events.formatTimeZone()
    @JvmStatic fun getServerKey(events: CFEvents, proxyMain: Int, area: String): String =
        events.buildServerKey(proxyMain, area)
    @JvmStatic fun getServerPrefix(events: CFEvents): String = events.serverPrefix
    @JvmStatic fun logProxyApps(
        events: CFEvents,
        context: Context,
        userCountryCode: String,
        needProxyApps: List<String>,
        noNeedProxyApps: List<String>
    ) = events.logProxyApps(context, userCountryCode, needProxyApps, noNeedProxyApps)
    /**
     * Example: 10 minutes is 600000 ms, which gives "vpnused_time_20min". Only exactly two hours
     * gives "2hcut". Longer or negative times leave the key empty, and the result is the bare
     * "vpnused_time_".
     */
    private fun usedTimeKey(timeMs: Long): String {
        var key = ""
        if (timeMs in 0 until FIVE_MINUTES_MILLIS) {
            key = "5min"
        } else if (timeMs in FIVE_MINUTES_MILLIS until TWENTY_MINUTES_MILLIS) {
            key = "20min"
        } else if (timeMs in TWENTY_MINUTES_MILLIS until ONE_HOUR_MILLIS) {
            key = "1h"
        } else if (timeMs in ONE_HOUR_MILLIS until TWO_HOURS_MILLIS) {
            key = "2h"
        } else if (timeMs == TWO_HOURS_MILLIS) {
            key = "2hcut"
        }
        return "vpnused_time_$key"
    }
    /**
     * Each label is the exclusive upper bound of its range in seconds. For example, 4500 ms gives
     * "6" and 12000 ms gives "12more". Negative input would also fall through to "12more".
     */
    private fun connectTimeBucket(timeMs: Long): String {
        return when {
            timeMs in 0 until 3000 -> "3"
            timeMs in 3000 until 6000 -> "6"
            timeMs in 6000 until 9000 -> "9"
            timeMs in 9000 until 12000 -> "12"
            else -> "12more"
        }
    }
    /**
     * The result always carries the "connect_delay_connected_" prefix. For example, 750 ms gives
     * "connect_delay_connected_1k", and exactly 1000 ms gives "connect_delay_connected_1kmore".
     */
    private fun connectDelayBucket(timeMs: Long): String {
        val bucket = when {
            timeMs in 0 until 300 -> "300"
            timeMs in 300 until 500 -> "500"
            timeMs in 500 until 1000 -> "1k"
            else -> "1kmore"
        }
        return "connect_delay_connected_$bucket"
    }
    fun reportAddCountry(
        context: Context,
        country: String
    ) {
        // Removes spaces only, so "United States" becomes "UnitedStates". That value is used both
        // in the title "add_UnitedStates" and as its value.
        val eventName = country.replace(
            " ",
            ""
        )
        sendEvent(
            context,
            "add_$eventName",
            eventName
        )
        // Sends a second title with the user's country appended, for example
        // "UnitedStates_user_US", once the lookup returns a code.
        sendWithUserCountryCode(context) {
            sendEvent(
                context,
                "${eventName}_$it"
            )
        }
    }
    fun reportConnectTime(
        context: Context,
        connectedUrl: String,
        timeMs: Long
    ) {
        // Negative durations are dropped before any event is sent, so the bucket is always one of
        // the five labels.
        if (timeMs < 0) return
        val bucket = connectTimeBucket(timeMs)
        // 1. 全局连接时长统计
        sendEvent(
            context,
            "connect_time",
            bucket
        )
        // Null when the URL matches no known server. Then only the global event and the
        // country-only title are sent.
        val connectedServer = findServerByUrl(
            context,
            connectedUrl
        )
        if (connectedServer != null) {
            // 2. 当前连接服务器下当前时长统计
            sendEvent(
                context,
                "connect_time",
                "${connectedServer.ip}->$bucket"
            )
            // 3. 当前连接服务器，当前运营商下，当前时长统计
            sendEvent(
                context,
                "connect_time",
                "${connectedServer.ip}->${getNetworkOperatorName(context)}->$bucket"
            )
        }
        sendWithUserCountryCode(context) {
            sendEvent(
                context,
                if (connectedServer != null) {
                    "connect_time_${connectedServer.ip}_${it}_$bucket"
                } else {
                    "connect_time_${it}_$bucket"
                }
            )
        }
    }
    // 本次连接已使用时长
    fun reportConnectUsedTime(
        context: Context,
        connectedUrl: String,
        timeMs: Long
    ) {
        // Example: 30 minutes gives "vpnused_time_1h". It is sent as the global value and as
        // "ip->vpnused_time_1h" when a server matched.
        val bucket = usedTimeKey(timeMs)
        if (bucket.isBlank()) return
        // 1. 全局已使用时长统计
        sendEvent(
            context,
            "connect_used_time",
            bucket
        )
        val connectedServer = findServerByUrl(
            context,
            connectedUrl
        )
        if (connectedServer != null) {
            sendEvent(
                context,
                "connect_used_time",
                "${connectedServer.ip}->$bucket"
            )
        }
        sendWithUserCountryCode(context) {
            sendEvent(
                context,
                if (connectedServer != null) {
                    "connect_used_time_${connectedServer.ip}_${it}_$bucket"
                } else {
                    "connect_used_time_${it}_$bucket"
                }
            )
        }
    }
    // 连接成功总数
    fun reportConnectSuccess(
        context: Context,
        connectedUrl: String
    ) {
        val connectedServer = findServerByUrl(
            context,
            connectedUrl
        )
        // All three events share the title "connect_success", and the value tells them apart: the
        // IP, the server key such as "server_video1", or "ip->carrier".
        if (connectedServer != null) {
            // 1. 服务器连接成功数
            sendEvent(
                context,
                "connect_success",
                connectedServer.ip
            )
            // 2. 国家连接成功数
            sendEvent(
                context,
                "connect_success",
                buildServerKey(
                    connectedServer.proxyMain,
                    connectedServer.area
                )
            )
            // 3. 服务器成功数，运营商下
            sendEvent(
                context,
                "connect_success",
                "${connectedServer.ip}->${getNetworkOperatorName(context)}"
            )
        }
        sendWithUserCountryCode(context) {
            sendEvent(
                context,
                if (connectedServer != null) {
                    "connect_success_${connectedServer.ip}_${it}"
                } else {
                    "connect_success_${it}"
                }
            )
        }
    }
    // 连接延时，按已连接或连接成功区分
    fun reportConnectDelay(
        context: Context,
        isConnected: Boolean,
        connectedUrl: String,
        timeMs: Long
    ) {
        // The title alone records whether the delay was measured while connected or at connect
        // success. The bucket text is the same for both.
        val eventName = if (isConnected) {
            "connect_delay_connected"
        } else {
            "connect_delay_success"
        }
        val connectedServer = findServerByUrl(
            context,
            connectedUrl
        )
        val bucket = connectDelayBucket(timeMs)
        if (connectedServer != null) {
            // 1. 服务器延时
            sendEvent(
                context,
                eventName,
                "${connectedServer.ip}->$bucket"
            )
            // 2. 国家延时
            sendEvent(
                context,
                eventName,
                "${
                    buildServerKey(
                        connectedServer.proxyMain,
                        connectedServer.area
                    )
                }->$bucket"
            )
            // 3. 服务器连接成功使用运营商延时
            sendEvent(
                context,
                eventName,
                "${connectedServer.ip}->${getNetworkOperatorName(context)}->$bucket"
            )
        }
        sendWithUserCountryCode(context) {
            sendEvent(
                context,
                if (connectedServer != null) {
                    "${eventName}_${connectedServer.ip}_${it}_$bucket"
                } else {
                    "${eventName}_${it}_$bucket"
                }
            )
        }
    }
    private fun buildServerKey(
        proxyMain: Int,
        area: String
    ): String {
        // Maps proxyMain 0 to "video2" and 1 to "video1". Any other value uses the area string as
        // given, so proxyMain 2 with area "JP" gives "server_JP".
        val eventType = when (proxyMain) {
            0 -> "video2"
            1 -> "video1"
            else -> {
                area
            }
        }
        return serverPrefix + eventType
    }
    fun reportServerChange(
        context: Context,
        isAutomatic: Boolean,
        previouslyConnectedUrl: String
    ) {
        val eventName = if (isAutomatic) {
            "server_change_auto"
        } else {
            "server_change_user"
        }
        val previouslyConnectedHost = getHostFromUrl(
            previouslyConnectedUrl
        )
        // A blank or unparsable URL yields no host, so nothing at all is reported for this change.
        if (previouslyConnectedHost.isBlank()) return
        sendEvent(
            context,
            eventName,
            previouslyConnectedHost
        )
        sendWithUserCountryCode(context) {
            sendEvent(
                context,
                "${eventName}_${previouslyConnectedHost}_$it"
            )
        }
        // This carrier event is sent right away, so it is logged before the country-specific event
        // from the callback above.
        sendEvent(
            context,
            eventName,
            "$previouslyConnectedHost->${getNetworkOperatorName(context)}"
        )
    }
    // 列表中是自定义默认代理的应用列表
    fun reportProxyApps(
        context: Context,
        needProxyApps: List<String>,
        noNeedProxyApps: List<String>
    ) {
        // The first pass has an empty country, so values carry no prefix. The callback then
        // repeats every app with a "user_XX->" prefix, so each app is reported twice when a
        // country code is found.
        logProxyApps(
            context,
            "",
            needProxyApps,
            noNeedProxyApps
        )
        sendWithUserCountryCode(context) {
            logProxyApps(
                context,
                it,
                needProxyApps,
                noNeedProxyApps
            )
        }
    }
    private fun logProxyApps(
        context: Context,
        userCountryCode: String,
        needProxyApps: List<String>,
        noNeedProxyApps: List<String>
    ) {
        // An empty code adds no prefix. One event is sent per app in each list, and empty lists
        // send nothing.
        var userPrefix = ""
        if (userCountryCode.isNotBlank()) {
            userPrefix = "$userCountryCode->"
        }
        needProxyApps.forEach {
            sendEvent(
                context,
                "custom_needproxy_app",
                "${userPrefix}needproxy_$it"
            )
        }
        noNeedProxyApps.forEach {
            sendEvent(
                context,
                "custom_needproxy_app",
                "${userPrefix}noneedproxy_$it"
            )
        }
    }
    // 列表中选中点击的服务器
    fun reportServerClick(
        context: Context,
        isFastest: Boolean,
        vpnServer: ServerInfo
    ) {
        // Both branches end with the same "server_connect" event. They differ only in the click
        // event: "fastest->ip" under "server_click_fastest", or a title chosen by proxyMain.
        if (isFastest) {
            val key = "fastest->${vpnServer.ip}"
            sendEvent(
                context,
                "server_click_fastest",
                key
            )
            sendEvent(
                context,
                "server_connect",
                "server_connect_${vpnServer.ip}"
            )
        } else {
            // For 0 or 1, the title names the video label and the value is "label->ip". Any other
            // proxyMain puts the IP in the title and sends an empty value.
            when (vpnServer.proxyMain) {
                0 -> {
                    val eventName = "video2"
                    sendEvent(
                        context,
                        "server_click_$eventName",
                        "$eventName->${vpnServer.ip}"
                    )
                }
                1 -> {
                    val eventName = "video1"
                    sendEvent(
                        context,
                        "server_click_$eventName",
                        "$eventName->${vpnServer.ip}"
                    )
                }
                else -> sendEvent(
                    context,
                    "server_click_${vpnServer.ip}"
                )
            }
            sendEvent(
                context,
                "server_connect",
                "server_connect_${vpnServer.ip}"
            )
        }
    }
    // Looks up the user's country in the background and hands "user_<code>" to the callback
    private fun sendWithUserCountryCode(
        context: Context,
        callback: (String) -> Unit
    ) {
        // Runs on the main dispatcher in GlobalScope, so the lookup is not tied to any caller's
        // lifecycle. The callback fires after this method has already returned.
        GlobalScope.launch(Dispatchers.Main) {
            val ipInfo = VpnServerRepository.fetchIpInfo(context)
            val countryCode = ipInfo.countryCode
            // A blank country code means the callback is never called, and no country-specific
            // events are sent.
            if (countryCode.isNotBlank()) {
                callback("user_$countryCode")
            }
        }
    }
    fun reportConnectedCheck(
        context: Context,
        connectedUrl: String,
        status: String
    ) {
        // Both the status and the host parsed from the URL must be non-blank. Otherwise nothing is
        // sent.
        if (status.isBlank()) return
        val previouslyConnectedHost = getHostFromUrl(connectedUrl)
        if (previouslyConnectedHost.isBlank()) return
        sendEvent(
            context,
            "connected_check",
            "$previouslyConnectedHost->$status"
        )
    }
    private fun findServerByUrl(
        context: Context,
        url: String
    ): ServerInfo? {
        // If a current server is set, only it is compared with the URL. The full server list is
        // scanned only when there is no current server.
        val currentServer = ServerManager.getInstance(context).currentServer
        if (currentServer == null) {
            val vpnServers = ServerManager.getInstance(context).servers
            if (vpnServers.isEmpty()) {
                return null
            } else {
                // Returns the first server whose ss URL equals the given string exactly. A
                // non-matching list falls through to null.
                for (vpnServer in vpnServers) {
                    if (vpnServer.toSsUrl() == url) {
                        return vpnServer
                    }
                }
            }
        } else if (currentServer.toSsUrl() == url) {
            return ServerManager.getInstance(context).currentServer
        }
        return null
    }
    @JvmOverloads
    fun sendEvent(
        context: Context?,
        title: String,
        content: String = ""
    ) {
        // A null context makes the call a no-op, so callers may pass a possibly-null context
        // without checking it.
        if (context == null) return
        EventTracker.track(
            context,
            title,
            content
        )
        logEvent(
            context,
            title,
            content
        )
    }
    private fun logEvent(
        context: Context,
        eventName: String,
        eventValue: String
    ) {
        // The name and value are joined with two spaces into one log line, for example
        // "connect_time  6".
        EventLogger.getInstance().log(
            context,
            "$eventName  $eventValue"
        )
    }
    private fun getNetworkOperatorName(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A missing or blank carrier name is reported as the literal text "null", so per-carrier
        // values keep the "ip->carrier" shape.
        return if (!manager.networkOperatorName.isNullOrBlank()) {
            manager.networkOperatorName
        } else {
            "null"
        }
    }
    private fun getHostFromUrl(url: String): String {
        val host: String = if (url.isNotBlank()) {
            Uri.parse(url).host ?: ""
        } else {
            return ""
        }
        if (host.isNullOrBlank()) {
            return ""
        }
        return host
    }
}
