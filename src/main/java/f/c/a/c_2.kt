/*
 * Wraps a two-argument suspending function and its receiver as a coroutine driven by counter b:
 * the first resume calls the function, the second returns the value it was resumed with, and any
 * later resume throws.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package f.c.a

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.Continuation

// Runs a suspending lambda with a receiver when the completion has an empty context
class c_2(
    private val c: Continuation<Any?>,
    completion: Continuation<Any?>,
    private val d: (Any?, Continuation<Any?>) -> Any?,
    private val e: Any?
) : RestrictedContinuationImpl(completion) {
    private var b = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (b) {
            0 -> {
                b = 1
                // A failed first resume throws before the function runs.
                result.throwOnFailure()
                d.invoke(e, this)
            }
            1 -> {
                b = 2
                result.throwOnFailure()
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
