/*
 * Decides from the rate counter and the first-connected flag in AppPrefs whether to show the
 * rating dialog, and advances the counter. RateListener sets the counter to 100 after most dialog
 * outcomes, which ends every later showing.
 */
package app.events;

import android.app.Activity;

import app.rate.RateManager;
import analytics.tracker.EventTracker;
import app.server.RateSettings;

public class RateHelper {
    public boolean showRateIfNeeded(Activity activity) {
        boolean isRateEnable = RateSettings.isRateEnabled(activity);
        if(!isRateEnable) {
            return false;
        }

        int rateCount = AppPrefs.companion.getInstance(activity).getRateCount();
        boolean isFirstTimeConnect = AppPrefs.companion.getInstance(activity).isFirstConnected();
        // Trace from 0 with the flag unset: calls store 1, 2 and 3, the call at 3 shows the dialog
        // and stores 4, the next call stores 5, and then the count stays at 5. A set
        // first-connected flag shows the dialog at any count below 100, and the flag is then
        // cleared.
        if ((rateCount == 3 || isFirstTimeConnect) && rateCount < 100) {
            showRateDialog(activity);
            if (isFirstTimeConnect) {
                AppPrefs.companion.getInstance(activity).clearFirstConnected();
            }
            rateCount++;
            AppPrefs.companion.getInstance(activity).setRateCount(rateCount);
            return true;
        }

        if (rateCount <= 4) {
            AppPrefs.companion.getInstance(activity).setRateCount(rateCount + 1);
        }

        return false;
    }

    public void showRateDialog(Activity activity) {
        // Checked again because this method is public and may run without showRateIfNeeded.
        if(!RateSettings.isRateEnabled(activity)) {
            return;
        }

        EventTracker.logEvent(activity, "Rate", "showRate");
        RateManager rateManager = new RateManager();
        rateManager.showRate(activity, new RateListener(this, activity));
    }


}
