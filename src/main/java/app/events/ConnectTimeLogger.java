/*
 * Reports a connection-time remark as "connect_time" events for the country passed to invoke.
 * Further events broken down by server key and IP are sent when a server is known.
 */
package app.events;

import android.content.Context;

import app.server.ServerInfo;

final class ConnectTimeLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Context context;
    final String remark;
    final ServerInfo server;

    ConnectTimeLogger(Context context, String remark, ServerInfo serverInfo) {
        super(1);
        this.context = context;
        this.remark = remark;
        this.server = serverInfo;
    }

    @Override
    public Object invoke(Object country) {
        logConnectTime((String) country);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The remark is always the last segment. With country "US" and remark "3s", the first event is
     * "US->3s" and the second is "US->" + time zone + "->3s".
     */
    public final void logConnectTime(String country) {
        CFEvents.INSTANCE.sendEvent(this.context, "connect_time", country + "->" + this.remark);
        CFEvents.INSTANCE.sendEvent(this.context, "connect_time", country + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE) + "->" + this.remark);
        // Without a server only the two events above go out; with one, four more follow.
        if (this.server != null) {
            // This event is the only one without the country, so it groups by server key alone.
            CFEvents.INSTANCE.sendEvent(this.context, "connect_time", CFEvents.getServerKey(CFEvents.INSTANCE, this.server.getProxyMain(), this.server.getArea()) + "->" + this.remark);
            CFEvents.INSTANCE.sendEvent(this.context, "connect_time", country + "->" + CFEvents.getServerKey(CFEvents.INSTANCE, this.server.getProxyMain(), this.server.getArea()) + "->" + this.remark);
            CFEvents.INSTANCE.sendEvent(this.context, "connect_time", country + "->" + this.server.getIp() + "->" + this.remark);
            CFEvents.INSTANCE.sendEvent(this.context, "connect_time", country + "->" + this.server.getIp() + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE) + "->" + this.remark);
        }
    }
}
