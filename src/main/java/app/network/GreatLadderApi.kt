/*
 * Fetches a blacklist and a VPN server list through a Retrofit ServerApi, with each call wrapped
 * by SafeApiCaller. Every non-blank body is passed through XorStringDecoder.xorDecode before Gson
 * parses it.
 */
package app.network

import app.events.XorStringDecoder
import app.server.ServerInfo
import app.server.ServerListResponse
import com.google.gson.Gson

object GreatLadderApi {

    private val api = RetrofitClient.instance
        .createRetrofit("https://vpn-backend.example")
        .create(ServerApi::class.java)

    /**
     * Returns null rather than an empty list when the body is null or blank or fails to parse.
     * This keeps a missing result distinct from a parsed empty list.
     */
    suspend fun fetchBlackList(headers: Map<String, String>): List<String>? {
        val body = SafeApiCaller.safeApiCall(
            { api.getBlackList(headers) },
            "Error Fetching Blacklist"
        )

        if (body.isNullOrBlank()) return null

        // Response bodies arrive encoded and must be decoded before parsing.
        val decoded = XorStringDecoder.xorDecode(body)
        return try {
            // StringListTypeToken supplies a generic Type, so Gson can build a List<String>
            // despite type erasure.
            Gson().fromJson(decoded, StringListTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchVpnServers(headers: Map<String, String>): List<ServerInfo> {
        val body = SafeApiCaller.safeApiCall(
            { api.getConfig(headers) },
            "Error Fetching Vpn Servers"
        )

        // Unlike fetchBlackList, every failure here collapses to an empty list.
        if (body.isNullOrBlank()) return emptyList()

        val decoded = XorStringDecoder.xorDecode(body)
        return try {
            Gson().fromJson(decoded, ServerListResponse::class.java).servers
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
