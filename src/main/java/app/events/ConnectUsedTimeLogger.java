/*
 * Reports a "connect_used_time" remark per country passed to invoke. Breakdowns by server key, IP
 * and time zone are added only when a server is known.
 */
package app.events;

import android.content.Context;

import app.server.ServerInfo;

final class ConnectUsedTimeLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Context context;
    final String remark;
    final ServerInfo server;

    ConnectUsedTimeLogger(Context context, String remark, ServerInfo serverInfo) {
        super(1);
        this.context = context;
        this.remark = remark;
        this.server = serverInfo;
    }

    @Override
    public Object invoke(Object country) {
        logConnectUsedTime((String) country);
        return kotlin.Unit.INSTANCE;
    }

    public final void logConnectUsedTime(String country) {
        // Sent whether or not a server is set.
        CFEvents.INSTANCE.sendEvent(this.context, "connect_used_time", country + "->" + this.remark);
        // The time zone variants sit inside this branch, so with a null server no time zone event
        // is sent at all. That differs from ConnectTimeLogger.
        if (this.server != null) {
            CFEvents.INSTANCE.sendEvent(this.context, "connect_used_time", country + "->" + CFEvents.getServerKey(CFEvents.INSTANCE, this.server.getProxyMain(), this.server.getArea()) + "->" + this.remark);
            CFEvents.INSTANCE.sendEvent(this.context, "connect_used_time", country + "->" + this.server.getIp() + "->" + this.remark);
            CFEvents.INSTANCE.sendEvent(this.context, "connect_used_time", country + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE) + "->" + this.remark);
            CFEvents.INSTANCE.sendEvent(this.context, "connect_used_time", country + "->" + this.server.getIp() + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE) + "->" + this.remark);
        }
    }
}
