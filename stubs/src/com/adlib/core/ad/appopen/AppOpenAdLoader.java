// Stand-in for the ad library's com.adlib.core.ad.appopen.AppOpenAdLoader (the ad SDK can't be had
// here): it loads from no network, so every load answers no fill. The failure reaches the request's
// listener on the main thread after the constructor returns, as a real load would, and no ad is ever
// available to show.
package com.adlib.core.ad.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adlib.core.ad.AdErrorInfo;
import com.adlib.core.ad.AdLoadRequest;

public class AppOpenAdLoader {

    public interface ShowCallback {

        void onShowResult(boolean isSuccess);
    }

    private boolean destroyed = false;

    public AppOpenAdLoader(Context context, AdLoadRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && request.getListener() != null) {
                request.getListener().onAdLoadFailed(context, new AdErrorInfo("no fill"));
            }
        });
    }

    public boolean isAvailable() {
        // No fill: nothing was loaded.
        return false;
    }

    public void show(Activity activity, ShowCallback callback) {
        // Nothing loaded, so nothing is shown.
        if (callback != null) {
            callback.onShowResult(false);
        }
    }

    public void destroy(Context context) {
        destroyed = true;
    }
}
