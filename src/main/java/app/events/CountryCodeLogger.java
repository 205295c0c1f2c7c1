/*
 * One-argument callback that takes the user's country code and sends one analytics event named
 * after a fixed country.
 */
package app.events;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CountryCodeLogger extends Lambda implements Function1 {
    final Context context;
    final String country;

    @Override
    public Object invoke(Object userCountryCode) {
        logCountryCode((String) userCountryCode);
        return Unit.INSTANCE;
    }

    public final void logCountryCode(String userCountryCode) {
        Intrinsics.checkParameterIsNotNull(userCountryCode, "userCountryCode");
        // Example: country "de" and user code "US" send the event "add_de" with the value
        // "US->de".
        CFEvents.INSTANCE.sendEvent(this.context, "add_" + this.country, userCountryCode + "->" + this.country);
    }

    CountryCodeLogger(Context context, String country) {
        super(1);
        this.context = context;
        this.country = country;
    }
}
