/*
 * Records a successful connection as several "connect_success" events keyed by country. The
 * country arrives through the one-argument function call. Extra breakdowns by server area, server
 * key and IP are sent when a server was given.
 */
package app.events;

import android.content.Context;

import app.server.ServerInfo;

final class ConnectSuccessLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Context context;
    final ServerInfo server;

    ConnectSuccessLogger(Context context, ServerInfo serverInfo) {
        super(1);
        this.context = context;
        this.server = serverInfo;
    }

    @Override
    public Object invoke(Object country) {
        logConnectSuccess((String) country);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sends two events when server is null (country alone, and country with time zone) and six
     * when it is set. The four server events are country->prefix+area, country->server key,
     * country->IP, and country->IP->time zone.
     */
    public final void logConnectSuccess(String country) {
        CFEvents.INSTANCE.sendEvent(this.context, "connect_success", country);
        if (this.server != null) {
            CFEvents.INSTANCE.sendEvent(this.context, "connect_success", country + "->" + CFEvents.getServerPrefix(CFEvents.INSTANCE) + this.server.getArea());
            CFEvents.INSTANCE.sendEvent(this.context, "connect_success", country + "->" + CFEvents.getServerKey(CFEvents.INSTANCE, this.server.getProxyMain(), this.server.getArea()));
            CFEvents.INSTANCE.sendEvent(this.context, "connect_success", country + "->" + this.server.getIp());
            CFEvents.INSTANCE.sendEvent(this.context, "connect_success", country + "->" + this.server.getIp() + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE));
        }
        // Sent last in both cases, after any server events.
        CFEvents.INSTANCE.sendEvent(this.context, "connect_success", country + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE));
    }
}
