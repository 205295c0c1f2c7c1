/*
 * Feeds app-open ad events back into the AppOpenAdManager that created it. Load results update the
 * manager's loadTime and isLoading, and a close notifies the manager's listener and then destroys
 * the ad.
 */
package app.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.adlib.core.ad.AdErrorInfo;
import com.adlib.core.ad.listener.AdEventListener;

class AdLoadListener implements AdEventListener {
    final AppOpenAdManager manager;
    final Activity activity;

    AdLoadListener(AppOpenAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoadFailed(Context context, AdErrorInfo error) {
        this.manager.isLoading = false;
    }

    @Override
    public void onAdClicked(Context context) {

    }

    @Override
    public void onAdLoaded(Context context) {
        // load() compares this timestamp against AdConfig.cacheTimeMillis to decide whether the
        // cached ad has expired.
        this.manager.loadTime = System.currentTimeMillis();
        this.manager.isLoading = false;
    }

    @Override
    public void onAdClosed(Context context) {
        this.manager.notifyClosed();
        this.manager.release(activity);
    }

}
