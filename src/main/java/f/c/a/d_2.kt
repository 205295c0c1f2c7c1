/*
 * Runs the same three-state sequence as c_2, but as a ContinuationImpl given an explicit context,
 * so intercepted() can look up a dispatcher in that context.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package f.c.a

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Runs a suspending lambda with a receiver when the completion has its own context
class d_2(
    private val e: Continuation<Any?>,
    private val f_4: CoroutineContext,
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val g: (Any?, Continuation<Any?>) -> Any?,
    private val h: Any?
) : ContinuationImpl(completion, context) {
    private var d = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (d) {
            0 -> {
                d = 1
                result.throwOnFailure()
                // Passing this as the continuation makes a suspended call resume here in state 1,
                // whose result is then returned.
                g.invoke(h, this)
            }
            1 -> {
                d = 2
                result.throwOnFailure()
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
