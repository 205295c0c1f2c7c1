// Stand-in for the ad library's com.adlib.core.ad.AdLoadRequest (the ad SDK can't be had here): the
// ad sources to load from and the listener that gets the ad's events.
package com.adlib.core.ad;

import app.sdk.core.model.AdSourceList;

import com.adlib.core.ad.listener.AdEventListener;

public class AdLoadRequest extends AdSourceList {

    private final AdEventListener listener;

    public AdLoadRequest(AdEventListener listener) {
        this.listener = listener;
    }

    public AdEventListener getListener() {
        return listener;
    }
}
