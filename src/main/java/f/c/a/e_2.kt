@file:JvmName("e_2")
@file:Suppress("INVISIBLE_REFERENCE")

package f.c.a

import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a coroutine for this lambda with [receiver] and [completion], without intercepting it.
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> ((R, Continuation<T>) -> Any?).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    probeCoroutineCreated(completion)
    // Functions that are BaseContinuationImpl build their coroutine themselves. Any other
    // function type is wrapped and only runs on its first resume.
    return if (this is BaseContinuationImpl)
        this.create(receiver, completion)
    else {
        val context = completion.context
        // An empty context takes the c_2 wrapper. Any other context is passed to d_2, which is
        // built with it.
        if (context === EmptyCoroutineContext)
            c_2(completion as Continuation<Any?>, completion, this as (Any?, Continuation<Any?>) -> Any?, receiver) as Continuation<Unit>
        else
            d_2(completion as Continuation<Any?>, context, completion, context, this as (Any?, Continuation<Any?>) -> Any?, receiver) as Continuation<Unit>
    }
}

/**
 * Returns the intercepted continuation, or this one if it cannot be intercepted.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>
