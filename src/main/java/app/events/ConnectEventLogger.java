/*
 * Sends two analytics events for one country string through CFEvents. Both events use the event
 * name and prefix fixed at construction. It is used as a one-argument function whose invoke
 * receives the country.
 */
package app.events;

import android.content.Context;

final class ConnectEventLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Context context;
    final String eventName;
    final String prefix;

    ConnectEventLogger(Context context, String eventName, String prefix) {
        super(1);
        this.context = context;
        this.eventName = eventName;
        this.prefix = prefix;
    }

    @Override
    public Object invoke(Object country) {
        // The argument must be a String or null; any other type throws ClassCastException here.
        logConnectEvent((String) country);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * With prefix "start" and country "US", sends "start->US", then "start->US->" followed by
     * CFEvents' time zone text.
     */
    public final void logConnectEvent(String country) {
        CFEvents.INSTANCE.sendEvent(this.context, this.eventName, this.prefix + "->" + country);
        CFEvents.INSTANCE.sendEvent(this.context, this.eventName, this.prefix + "->" + country + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE));
    }
}
