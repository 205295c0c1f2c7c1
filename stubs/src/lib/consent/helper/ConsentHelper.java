// Stand-in for the consent library's helper lib.consent.helper.ConsentHelper (the library can't be had here):
// the user's consent is a flag in the shared preferences file "consent_helper" (key "granted", unset until the
// user grants it; nothing in this app sets it). initialize opens the store; isGranted reads the flag.
package lib.consent.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class ConsentHelper {
    public static final String PREFS = "consent_helper";
    public static final String KEY_GRANTED = "granted";

    private ConsentHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        Log.i("ConsentHelper", "initialized, granted=" + isGranted(context));
    }

    public static boolean isGranted(Context context) {
        return prefs(context).getBoolean(KEY_GRANTED, false);
    }
}
