/*
 * Fetches public IP details from ip-api.com through SafeApiCaller, which yields null on any failed
 * call, and parses the returned JSON text with Gson into a CountryCodeInfo.
 */
package app.network

import app.server.CountryCodeInfo
import com.google.gson.Gson
import timber.log.Timber

object IpInfoApi {
    private val api = RetrofitClient.instance.createRetrofit("http://ip-api.com").create(JsonApi::class.java)

    suspend fun getIpInfo(): CountryCodeInfo {
        val json = SafeApiCaller.safeApiCall(
            task = { api.getJson() },
            errorMessage = "Error Fetching Ip Info"
        )

        // Empty responses and unparseable JSON both yield a default CountryCodeInfo instead of throwing.
        if (json.isNullOrBlank()) return CountryCodeInfo()

        return try {
            Gson().fromJson(json, CountryCodeInfo::class.java)
        } catch (e: Exception) {
            // The raw text is logged alongside the exception so a parse failure can be matched to
            // its input.
            Timber.v("ipInfo=$json")
            Timber.v(e)
            CountryCodeInfo()
        }
    }
}
