/*
 * Concrete app-open ad manager shared as a lazily created singleton. getInstance is synchronized,
 * so concurrent first calls still build a single instance, and each load request gets its ad
 * sources from AdConfig.
 */
package app.ads.appopen;

import android.content.Context;

import app.events.AdConfig;

import com.adlib.core.ad.AdLoadRequest;

public class AppOpenAdManagerImpl extends AppOpenAdManager {

    private static AppOpenAdManagerImpl instance;

    public static synchronized AppOpenAdManagerImpl getInstance() {
        if (instance == null) {

            instance = new AppOpenAdManagerImpl();

        }

        return instance;
    }

    @Override
    protected AdLoadRequest decorateRequest(Context context, AdLoadRequest request) {
        AdConfig.appendAdSources(context, request);
        return request;
    }

}
