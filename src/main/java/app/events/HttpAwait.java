package app.events;

import java.net.HttpURLConnection;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class HttpAwait {
    // Runs the block on the connection in a coroutine and disconnects it when the caller is cancelled.
    public static final <T> Object await(HttpURLConnection httpURLConnection, Function2<? super HttpURLConnection, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
        // Utils.kt's useCancellable is this in Kotlin. The result may be COROUTINE_SUSPENDED, which
        // is returned unchanged so the caller suspends.
        return UtilsKt.useCancellable(httpURLConnection, block, completion);
    }
}
