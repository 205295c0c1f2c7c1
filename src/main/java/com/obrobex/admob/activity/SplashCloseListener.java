/*
 * Presentation callback that, once the app-open ad is closed, logs the "onAppOpenAdClosed" event
 * and finishes the splash activity it was created for.
 */
package com.obrobex.admob.activity;

import com.adlib.core.event.EventLogger;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;

class SplashCloseListener extends AppOpenAdPresentationCallback {
    final AdmobSplashAdActivity activity;

    SplashCloseListener(AdmobSplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppOpenAdClosed() {
        EventLogger.getInstance().log(activity, "onAppOpenAdClosed");
        activity.finish();
    }
}
