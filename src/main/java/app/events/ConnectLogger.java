/*
 * One-argument callback that takes the user's country code and sends analytics events under a
 * fixed tag. Each event value is a "->"-joined chain ending in the label. It sends five events
 * when a server is set and two otherwise.
 */
package app.events;

import android.content.Context;

import app.server.ServerInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConnectLogger extends Lambda implements Function1 {
    final Context context;
    final String label;
    final ServerInfo server;
    final String tag;

    public final void logConnectAttempt(String userCountryCode) {
        Intrinsics.checkParameterIsNotNull(userCountryCode, "userCountryCode");
        CFEvents.INSTANCE.sendEvent(this.context, this.tag, userCountryCode + "->" + this.label);
        if (this.server != null) {
            // Example with code "US" and label "L": the values sent are "US->L", "US-><key>->L",
            // "US-><ip>->L", "US-><ip>-><zone>->L" and "US-><zone>->L". Here key is built from the
            // server's proxy and area.
            CFEvents.INSTANCE.sendEvent(this.context, this.tag, userCountryCode + "->" + CFEvents.getServerKey(CFEvents.INSTANCE, this.server.getProxyMain(), this.server.getArea()) + "->" + this.label);
            CFEvents.INSTANCE.sendEvent(this.context, this.tag, userCountryCode + "->" + this.server.getIp() + "->" + this.label);
            CFEvents.INSTANCE.sendEvent(this.context, this.tag, userCountryCode + "->" + this.server.getIp() + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE) + "->" + this.label);
        }
        CFEvents.INSTANCE.sendEvent(this.context, this.tag, userCountryCode + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE) + "->" + this.label);
    }

    ConnectLogger(Context context, String tag, String label, ServerInfo server) {
        super(1);
        this.context = context;
        this.tag = tag;
        this.label = label;
        this.server = server;
    }

    @Override
    public Object invoke(Object userCountryCode) {
        // A null argument fails the check in logConnectAttempt, and a non-String argument throws
        // ClassCastException here.
        logConnectAttempt((String) userCountryCode);
        return Unit.INSTANCE;
    }
}
