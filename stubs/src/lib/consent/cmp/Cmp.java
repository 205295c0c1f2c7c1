// Stand-in for the consent management library's entry point lib.consent.cmp.Cmp (the library can't be had here):
// holds the provider the app sets; the last one set wins, and getProvider reads it back.
package lib.consent.cmp;

import android.util.Log;

import c.d.d.a_2;

public final class Cmp {
    private static volatile a_2.a_3 provider;

    private Cmp() {
    }

    public static void setProvider(a_2.a_3 newProvider) {
        provider = newProvider;
        Log.i("Cmp", "provider set: " + newProvider.getClass().getName());
    }

    public static a_2.a_3 getProvider() {
        return provider;
    }
}
