// Stand-in for the ad library's com.adlib.core.ad.AdErrorInfo (the ad SDK can't be had here): why an
// ad failed to load.
package com.adlib.core.ad;

public class AdErrorInfo {

    public final String message;

    public AdErrorInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
