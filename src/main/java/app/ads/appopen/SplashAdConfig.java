/*
 * Reads the "splashAd" section of the stored server config. It answers whether the splash and its
 * ad are shown, how long the splash waits, and how often an app-open ad may be launched. Values
 * load lazily: a getter calls loadConfig while its field still holds its unloaded marker, so
 * loading is retried until it succeeds.
 */
package app.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adlib.admob.AppOpenAdCache;
import com.adlib.core.config.ServerConfigStore;
import com.obrobex.admob.activity.AdmobSplashAdActivity;

import org.json.JSONObject;

public class SplashAdConfig {

    private static SplashAdConfig instance;

    private int showAd = -1;
    private int intervalMs = 0;
    private int stopTimeMs = 0;

    public boolean loaded = false;

    private int showSplash = -1;

    private long lastShowTime = 0L;


    public static synchronized SplashAdConfig getInstance() {

        if (instance == null) {
            instance = new SplashAdConfig();
        }

        return instance;
    }

    private String fetchSplashJson(Context context) {
        String serverConfigData = ServerConfigStore.getServerConfig(context);

        if (!serverConfigData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(serverConfigData);
                JSONObject splashJs = jsonObject.getJSONObject("splashAd");
                return splashJs.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return "";

    }

    private void loadConfig(Context context) {
        try {

            intervalMs = 300_000;
            stopTimeMs = 3500;

            String configString = fetchSplashJson(context);

            // An empty string from fetchSplashJson makes this constructor throw. intervalMs and
            // stopTimeMs then keep the defaults set above, while showAd and showSplash stay -1 and
            // the next getter call retries.
            JSONObject config = new JSONObject(configString);

            intervalMs = config.optInt("show_interval", 300_000);
            stopTimeMs = config.optInt("splash_stop_time", 3500);
            showAd = config.optInt("show_ad", 0);
            showSplash = config.optInt("show_splash", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isAdHidden(Context context) {

        if (showAd == -1) {
            loadConfig(context);
        }

        // Only show_ad == 1 shows the ad; a missing key reads as 0 and hides it.
        return showAd != 1;
    }

    public boolean isSplashHidden(Context context) {
        if (showSplash == -1) {
            loadConfig(context);
        }
        return showSplash != 1;
    }


    public synchronized boolean canShowAd(Activity activity) {
        return true;
    }

    /**
     * Shows the cached app-open ad on the ad library's splash, at most once per show_interval.
     * With no cached ad nothing is shown.
     */
    public synchronized void showAd(Activity activity) {
        // intervalMs stays 0 until some getter has triggered loadConfig, so before that only the
        // cache check gates the launch. With an interval of 300000, a call 120000 ms after the
        // last show returns here.
        if (AppOpenAdCache.getInstance().getAppOpenAd() == null
                || System.currentTimeMillis() - lastShowTime < intervalMs) {
            return;
        }
        lastShowTime = System.currentTimeMillis();

        Intent intent = new Intent(activity, AdmobSplashAdActivity.class);
        intent.putExtra("app_icon", activity.getApplicationInfo().icon);
        intent.putExtra("app_name", activity.getApplicationInfo().labelRes);
        activity.startActivity(intent);
    }

    public int getSplashStopTime(Context context) {
        // loadConfig sets 3500 before parsing, so one call normally leaves this nonzero. Only a
        // configured splash_stop_time of 0 makes every call reload.
        if (stopTimeMs == 0) {
            loadConfig(context);
        }

        return stopTimeMs;
    }

    public boolean isInterstitialBlocked(Context context) {
        return false;
    }

    public boolean isOpenEnabled(Context context) {
        return true;
    }

    public boolean isMaintenance(Context context) {
        return false;
    }

}
