/*
 * Runs a suspending block against an HttpURLConnection from a separate GlobalScope coroutine and
 * resumes the caller with its result or exception. When the caller's coroutine is cancelled, the
 * connection is disconnected.
 */
package app.events

import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> HttpURLConnection.useCancellable(
    block: suspend HttpURLConnection.() -> T
): T = suspendCancellableCoroutine { continuation ->
    // Closing the connection unblocks a request that is still running
    continuation.invokeOnCancellation {
        GlobalScope.launch {
            disconnect()
        }
    }
    // Any throwable from the block, cancellation included, is passed back to the waiting caller
    // rather than lost.
    GlobalScope.launch {
        try {
            continuation.resume(block(this@useCancellable))
        } catch (e: Throwable) {
            continuation.resumeWithException(e)
        }
    }
}
