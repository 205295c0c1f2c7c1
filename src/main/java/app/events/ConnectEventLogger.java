package app.events;

import android.content.Context;

/**
 * Reports eventName with prefix placed before the country, the reverse order of the other loggers.
 */
final class ConnectEventLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Context context;
    final String eventName;
    final String prefix;

    ConnectEventLogger(Context context, String str, String str2) {
        super(1);
        this.context = context;
        this.eventName = str;
        this.prefix = str2;
    }

    @Override
    public Object invoke(Object obj) {
        logConnectEvent((String) obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Always sends exactly two events: "prefix->country", then the same with the time zone
     * appended.
     */
    public final void logConnectEvent(String country) {
        CFEvents.INSTANCE.sendEvent(this.context, this.eventName, this.prefix + "->" + country);
        CFEvents.INSTANCE.sendEvent(this.context, this.eventName, this.prefix + "->" + country + "->" + CFEvents.getTimeZoneInfo(CFEvents.INSTANCE));
    }
}
