// Stand-in for Google Mobile Ads' com.google.android.gms.ads.appopen.AppOpenAd (the ad SDK can't be
// had here): a loaded app-open ad. Nothing here loads one.
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAd {
}
