// Stand-in for Google Mobile Ads' com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback
// (the ad SDK can't be had here): told when the app-open ad shown in an AppOpenAdView is closed.
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAdPresentationCallback {

    public abstract void onAppOpenAdClosed();
}
