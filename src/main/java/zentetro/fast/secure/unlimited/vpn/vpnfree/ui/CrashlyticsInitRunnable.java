/*
 * Deferred task that starts Fabric with Crashlytics using the application context of the stored
 * App, so the start-up can be posted to run later.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

final class CrashlyticsInitRunnable implements Runnable {
 final App app;

 @Override
 public final void run() {
  Fabric.with(app.getApplicationContext(), new Crashlytics());
 }

 CrashlyticsInitRunnable(App app) {
  super();
  this.app = app;
 }
}
