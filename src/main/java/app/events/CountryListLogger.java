package app.events;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CountryListLogger extends Lambda implements Function1 {
    final Context context;
    final List countries;
    final List countryList;

    @Override
    public Object invoke(Object obj) {
        logCountryList((String) obj);
        return Unit.INSTANCE;
    }

    /**
     * Forwards the user's country code and both captured lists to CFEvents.logProxyApps. A null
     * code is rejected before anything is logged.
     */
    public final void logCountryList(String userCountryCode) {
        Intrinsics.checkParameterIsNotNull(userCountryCode, "userCountryCode");
        CFEvents.logProxyApps(CFEvents.INSTANCE, this.context, userCountryCode, this.countries, this.countryList);
    }

    CountryListLogger(Context context, List list, List list2) {
        super(1);
        this.context = context;
        this.countries = list;
        this.countryList = list2;
    }
}
