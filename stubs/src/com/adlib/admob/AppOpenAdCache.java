// Stand-in for the ad library's com.adlib.admob.AppOpenAdCache (the ad SDK can't be had here): holds
// the last loaded AdMob app-open ad. Loads answer no fill here, so it holds none.
package com.adlib.admob;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdCache {

    private static AppOpenAdCache instance;

    private AppOpenAd appOpenAd;

    public static synchronized AppOpenAdCache getInstance() {
        if (instance == null) {
            instance = new AppOpenAdCache();
        }
        return instance;
    }

    public AppOpenAd getAppOpenAd() {
        return appOpenAd;
    }
}
