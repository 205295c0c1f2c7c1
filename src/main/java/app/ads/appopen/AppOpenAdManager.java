/*
 * Holds at most one app-open ad loader and decides when a new one is needed. load() skips work
 * while a fresh ad is available or a load is already in flight. Otherwise it destroys the old
 * loader and builds a new request, which subclasses fill in through decorateRequest;
 * AdLoadListener then writes loadTime and isLoading back here. show() remembers the caller's
 * Listener, which later receives the show result and the close event.
 */
package app.ads.appopen;

import android.app.Activity;
import android.content.Context;

import app.events.AdConfig;

import com.adlib.core.ad.AdLoadRequest;
import com.adlib.core.ad.appopen.AppOpenAdLoader;
import com.adlib.core.ad.listener.AdEventListener;

public abstract class AppOpenAdManager {
    public AppOpenAdManager() {
    }

    private AppOpenAdLoader ad;

    long loadTime = 0L;

    boolean isLoading = false;

    private AppOpenAdManager.Listener listener;


    public interface Listener {

        void onResult(boolean success);

        void onClose();
    }


    protected abstract AdLoadRequest decorateRequest(Context context, AdLoadRequest request);


    public void load(Activity activity) {

        if (activity == null) {
            return;
        }

        // loadTime starts at 0, so before any successful load the difference is the whole current
        // epoch time and the ad counts as expired.
        boolean isExpired = System.currentTimeMillis() - loadTime > AdConfig.cacheTimeMillis;


        if (ad != null && ad.isAvailable() && !isExpired) {
            return;
        }

        if (ad != null && isLoading) {
            return;
        }

        // The previous loader is destroyed first, so at most one loader is alive once the new one
        // is created.
        release(activity);

        AdEventListener adLoadListener = new AdLoadListener(this, activity);

        AdLoadRequest request = new AdLoadRequest(adLoadListener);

        decorateRequest(activity, request);

        ad = new AppOpenAdLoader(activity, request);

        isLoading = true;
    }

    public void show(Activity activity, AppOpenAdManager.Listener listener) {
        if (activity == null) {
            return;
        }

        this.listener = listener;

        if (ad != null) {
            ad.show(activity, isSuccess -> AppOpenAdManager.this.notifyResult(isSuccess));

        } else {
            notifyResult(false);
        }

    }

    public void release(Activity activity) {

        if (activity == null) {
            return;
        }

        if (ad != null) {
            ad.destroy(activity);
            ad = null;
        }

    }

    void notifyClosed() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public boolean isAdAvailable() {
        return ad != null ? ad.isAvailable() : false;
    }

    private void notifyResult(boolean success) {
        if (listener != null) listener.onResult(success);
    }

}
