/*
 * Suspends until the deferred completes and discards its value; a failure is rethrown by await.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import kotlinx.coroutines.Deferred

suspend fun awaitDeferredCoroutine(deferred : Deferred<Any?>) {
    deferred.await()
}
