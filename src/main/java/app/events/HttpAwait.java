package app.events;

import java.net.HttpURLConnection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Y;

public final class HttpAwait {
    // Runs the block on the connection in a coroutine and disconnects it when the caller is cancelled.
    public static final <T> Object await(HttpURLConnection httpURLConnection, Function2<? super HttpURLConnection, ? super Continuation<? super T>, ? extends Object> function2, Continuation<? super T> completion) {
        kotlinx.coroutines.i_2 cancellable = new kotlinx.coroutines.i_2(IntrinsicsKt.intercepted(completion), 1);
        // The cancel handler is attached before the request is launched, so a cancellation at any
        // point disconnects the connection.
        cancellable.b(new DisconnectOnCancel(httpURLConnection, function2));
        kotlinx.coroutines.d_2.b(GlobalScope.INSTANCE, Y.b(), null, new UtilsUseCancellableConnect(cancellable, null, httpURLConnection, function2), 2, null);
        // The result may be COROUTINE_SUSPENDED, which is returned unchanged so the caller
        // suspends.
        Object result = cancellable.d();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            f.c.b.a.h_2.c(completion);
        }
        return result;
    }
}
