/*
 * Cancellation handler that closes the given HttpURLConnection once the coroutine waiting on it is
 * cancelled. The cause passed in plays no part in what it does.
 */
package app.events;

import android.os.Build;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

final class DisconnectOnCancel extends Lambda implements Function1 {
    final HttpURLConnection connection;
    final Function2 continuation;

    /**
     * Runs when the awaiting coroutine is cancelled. From API 26 it disconnects here, while older
     * versions launch the disconnect in GlobalScope instead.
     */
    public final void onCancel(Throwable cause) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.connection.disconnect();
        } else {
            // On older versions the disconnect runs on an IO-dispatcher thread, not on the thread
            // that delivers the cancellation. The handler can return before the disconnect
            // finishes.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, completion) -> {
                this.connection.disconnect();
                return Unit.INSTANCE;
            });
        }
    }

    DisconnectOnCancel(HttpURLConnection connection, Function2 continuation) {
        super(1);
        this.connection = connection;
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object cause) {
        // The argument is cast to Throwable, and a null cause passes the cast.
        onCancel((Throwable) cause);
        return Unit.INSTANCE;
    }
}
