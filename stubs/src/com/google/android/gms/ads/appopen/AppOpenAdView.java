// Stand-in for Google Mobile Ads' com.google.android.gms.ads.appopen.AppOpenAdView (the ad SDK can't be
// had here): the view an app-open ad is shown in. It draws nothing itself; it takes a loaded ad only,
// so a missing (null) ad throws.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.widget.FrameLayout;

public class AppOpenAdView extends FrameLayout {

    private AppOpenAd appOpenAd;

    private AppOpenAdPresentationCallback presentationCallback;

    public AppOpenAdView(Context context) {
        super(context);
    }

    public void setAppOpenAd(AppOpenAd appOpenAd) {
        if (appOpenAd == null) {
            throw new NullPointerException("appOpenAd is null");
        }
        this.appOpenAd = appOpenAd;
    }

    public void setAppOpenAdPresentationCallback(AppOpenAdPresentationCallback callback) {
        // The callback is only stored and never called here, unlike the SDK's view, which calls it
        // when the ad closes.
        this.presentationCallback = callback;
    }
}
