/*
 * Holds a single shared instance, created on the first getInstance call and reused after that.
 * trackEvent forwards to sendEvent, and both sendEvent and trackError have empty bodies, so no
 * call through this class has any effect.
 */
package rate.analytics;

import android.content.Context;

/**
 * Analytics singleton; the event and error hooks do nothing here.
 *
 */
public class Analytics {

  private static Analytics instance;

  private Analytics() {
    //singleton
  }

  public static Analytics getInstance() {
    if (instance == null) {
      instance = new Analytics();
    }
    return instance;
  }

  public void trackEvent(Context context, String category, String action, String label, Long value) {
    sendEvent(context, category, action, label, value);
  }

  public void trackError(Context context, String action, Throwable error, boolean wtf) {

  }

  public void sendEvent(Context context, String category, String action, String label, Long value) {

  }
}
