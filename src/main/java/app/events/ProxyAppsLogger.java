/*
 * A one-argument Kotlin function object that, when invoked with a country code, sends that code
 * and the two captured app lists to CFEvents.logProxyApps and returns Unit. The context and both
 * lists are fixed at construction. invoke casts its argument to String and hands it to
 * logProxyApps, so a non-String argument throws ClassCastException before anything is logged.
 */
package app.events;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProxyAppsLogger extends Lambda implements Function1 {
    final Context context;
    final List needProxyApps;
    final List noNeedProxyApps;

    @Override
    public Object invoke(Object userCountryCode) {
        logProxyApps((String) userCountryCode);
        return Unit.INSTANCE;
    }

    /**
     * Forwards the user's country code and both captured lists to CFEvents.logProxyApps. A null
     * code is rejected before anything is logged.
     */
    public final void logProxyApps(String userCountryCode) {
        Intrinsics.checkParameterIsNotNull(userCountryCode, "userCountryCode");
        CFEvents.logProxyApps(CFEvents.INSTANCE, this.context, userCountryCode, this.needProxyApps, this.noNeedProxyApps);
    }

    ProxyAppsLogger(Context context, List needProxyApps, List noNeedProxyApps) {
        // The 1 passed to Lambda is the function's arity, which matches Function1.
        super(1);
        this.context = context;
        this.needProxyApps = needProxyApps;
        this.noNeedProxyApps = noNeedProxyApps;
    }
}
