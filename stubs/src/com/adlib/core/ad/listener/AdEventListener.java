// Stand-in for the ad library's com.adlib.core.ad.listener.AdEventListener (the ad SDK can't be had
// here): the events of one ad.
package com.adlib.core.ad.listener;

import android.content.Context;

import com.adlib.core.ad.AdErrorInfo;

public interface AdEventListener {

    void onAdLoadFailed(Context context, AdErrorInfo error);

    void onAdClicked(Context context);

    void onAdLoaded(Context context);

    void onAdClosed(Context context);
}
