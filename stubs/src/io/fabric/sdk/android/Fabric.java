// Stand-in for the Fabric SDK core io.fabric.sdk.android.Fabric (it can't be had here): with() starts the given
// kits (here the Crashlytics stand-in, which has nothing to set up) and marks Fabric initialized.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public final class Fabric {
    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    // The context and kits are ignored beyond their count, unlike the real Fabric,
                    // which initializes each kit it is given.
                    singleton = new Fabric();
                    Log.i("Fabric", "initialized with " + kits.length + " kit(s)");
                }
            }
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
