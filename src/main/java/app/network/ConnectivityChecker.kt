/*
 * Checks whether the device can reach the internet by requesting a probe URL and timing the reply.
 * testConnection cancels any earlier job and reports Checking. It then either reports NoNetwork at
 * once or launches a coroutine whose result is stored in state and passed to the listener.
 * Probe.check runs the same request synchronously and returns its result instead. Both paths count
 * a 204, or a 200 with zero content length, as success. Other codes become BadResponse and
 * IOExceptions become IoError.
 */
package app.network

import android.content.Context
import android.os.Build
import android.os.SystemClock
import app.events.NetUtils
import app.events.useCancellable
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConnectivityChecker {

    /**
     * The result types form a closed hierarchy, so a when over them can be exhaustive; Success
     * carries latency in milliseconds.
     */
    sealed class ConnectivityResult {
        object Idle : ConnectivityResult()
        object Checking : ConnectivityResult()
        class Success(val latency: Long) : ConnectivityResult()
        sealed class Failure : ConnectivityResult() {
            object NoNetwork : Failure()
            class BadResponse(private val code: Int) : Failure()
            class IoError(private val exception: IOException) : Failure()
        }
    }

    interface Listener {
        fun onResult(result: ConnectivityResult)
    }

    private var listener: Listener? = null
    private var job: Job? = null
    /**
     * Overwritten before every listener call, so it always equals the value most recently passed
     * to onResult.
     */
    private var state: ConnectivityResult = ConnectivityResult.Idle

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun testConnection(context: Context) {
        // The previous job is cancelled before a new one is launched and stored in job.
        cancelPending()
        state = ConnectivityResult.Checking
        listener?.onResult(state)

        if (!NetUtils.isNetworkConnected(context)) {
            state = ConnectivityResult.Failure.NoNetwork
            listener?.onResult(state)
            return
        }

        // Redirects are not followed, so a 3xx reply keeps its own code and becomes BadResponse;
        // caching is off so each probe hits the network.
        val connection = URL("https", "www.google.com", "/generate_204").openConnection() as HttpURLConnection
        connection.setRequestProperty("Connection", "close")
        // Only the read timeout is set, at 15 s (15000 ms); the connect timeout is left at its
        // default.
        connection.readTimeout = TimeUnit.SECONDS.toMillis(15).toInt()
        connection.instanceFollowRedirects = false
        connection.useCaches = false

        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            val result = connection.useCancellable {
                try {
                    // The timing covers only the wait for responseCode, which sends the request
                    // and reads the status; for example, a start of 1000 and an end of 1180 give a
                    // latency of 180.
                    val start = SystemClock.elapsedRealtime()
                    val code = responseCode
                    val elapsed = SystemClock.elapsedRealtime() - start
                    // A 204, or a 200 with an empty body, means the internet is reachable.
                    if (code == HttpURLConnection.HTTP_NO_CONTENT || (code == HttpURLConnection.HTTP_OK && contentLength(this) == 0L)) {
                        ConnectivityResult.Success(elapsed)
                    } else {
                        ConnectivityResult.Failure.BadResponse(code)
                    }
                } catch (e: IOException) {
                    ConnectivityResult.Failure.IoError(e)
                } finally {
                    // Runs on success and failure alike, so every probe connection is closed after
                    // its single use.
                    disconnect()
                }
            }
            state = result
            listener?.onResult(state)
        }
    }

    private fun cancelPending() {
        job?.cancel()
        job = null
    }

    /**
     * contentLengthLong exists only from API 24 (N). Older devices use the Int value, which is -1
     * when the length is unknown, so a 200 with unknown length is not counted as success.
     */
    private fun contentLength(connection: URLConnection): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) connection.contentLengthLong
        else connection.contentLength.toLong()

    companion object Probe {
        // Blocks the calling thread for the whole request and leaves both listener and state
        // untouched.
        fun check(context: Context): ConnectivityResult {
            if (!NetUtils.isNetworkConnected(context)) {
                return ConnectivityResult.Failure.NoNetwork
            }

            val connection = URL("https", "www.google.com", "/generate_204").openConnection() as HttpURLConnection
            connection.setRequestProperty("Connection", "close")
            connection.readTimeout = TimeUnit.SECONDS.toMillis(15).toInt()
            connection.instanceFollowRedirects = false
            connection.useCaches = false

            try {
                val start = SystemClock.elapsedRealtime()
                val code = connection.responseCode
                val elapsed = SystemClock.elapsedRealtime() - start
                val length = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connection.contentLengthLong
                } else {
                    connection.contentLength.toLong()
                }
                return if (code == HttpURLConnection.HTTP_NO_CONTENT || (code == HttpURLConnection.HTTP_OK && length == 0L)) {
                    ConnectivityResult.Success(elapsed)
                } else {
                    ConnectivityResult.Failure.BadResponse(code)
                }
            } catch (e: IOException) {
                return ConnectivityResult.Failure.IoError(e)
            } finally {
                connection.disconnect()
            }
        }
    }
}
