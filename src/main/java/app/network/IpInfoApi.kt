package app.network

import app.server.IpInfo
import com.google.gson.Gson
import k.a.b_2

object IpInfoApi {
    private val api = RetrofitFactory.retrofit("http://ip-api.com").a(IIpInfoApi::class.java)

    suspend fun getIpInfo(): IpInfo {
        val json = SafeApiCaller.safeApiCall(
            task = { api.getJson() },
            errorMessage = "Error Fetching Ip Info"
        )

        // Empty responses and unparseable JSON both yield a default IpInfo instead of throwing.
        if (json.isNullOrBlank()) return IpInfo()

        return try {
            Gson().fromJson(json, IpInfo::class.java)
        } catch (e: Exception) {
            b_2.a("ipInfo=$json")
            b_2.a(e)
            IpInfo()
        }
    }
}
