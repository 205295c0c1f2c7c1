/*
 * Holds process-wide ad settings in static fields that other code reads and changes directly, with
 * no locking. For four groups of ad sources it keeps a saved JSON string (default "[]"), a
 * display-name array, a config-fragment array and an enabled-flag array. appendAdSources parses
 * the saved interstitial JSON and adds the parsed sources to the caller's list.
 */
package app.events;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.model.AdSourceList;
import app.sdk.loader.AdSourceParser;

public class AdConfig {
    public static String savedJson = "[]";

    /**
     * sourceNames, sourceConfigs and sourceEnabled are parallel arrays, so index i in each
     * describes the same source. The same holds for the banner (six), interstitial (three) and
     * video (three) arrays, so their lengths and order must stay matched.
     */
    public static final String[] sourceNames = new String[]{"Admob Advance", "Fan", "VK", "Self"};

    public static final String[] sourceConfigs = new String[]{"\"a-n-h\",\"a-n-r\"", "\"f-n-h\"", "\"vk\"", "\"s\""};

    public static boolean[] sourceEnabled = new boolean[]{false, false, false, false};

    public static String savedJsonBanner = "[]";

    public static final String[] bannerNames = new String[]{"Admob Advance", "Fan", "VK", "admob-banner", "fan-banner", "Self"};

    public static final String[] bannerConfigs = new String[]{"\"a-n-h\", \"a-n-r\"", "\"f-n-h\"", "\"vk\"", "\"a-b-h\", \"a-b-r\"", "\"f-b-h\"", "\"s\""};

    public static boolean[] bannerEnabled = new boolean[]{false, false, false, false, false, false};

    public static String savedJsonInterstitial = "[]";

    public static final String[] interstitialNames = new String[]{"Admob", "Fan", "VK"};

    public static final String[] interstitialConfigs = new String[]{"\"a-i-h\", \"a-i-r\"", "\"f-i-h\",\"f-i-r\"", "\"vk\""};

    public static boolean[] interstitialEnabled = new boolean[]{false, false, false};

    public static String savedJsonVideo = "[]";

    public static final String[] videoNames = new String[]{"Admob", "Fan", "VK"};

    public static final String[] videoConfigs = new String[]{"\"a-v-h\", \"a-v-r\"", "\"f-v-h\",\"f-v-r\"", "\"vk\""};

    public static boolean[] videoEnabled = new boolean[]{false, false, false};

    private static String getSavedJsonInterstitial() {
        // The default "[]" is turned into an empty string before it is parsed.
        if (TextUtils.equals(savedJsonInterstitial, "[]")) {
            return "";
        }

        return savedJsonInterstitial;
    }

    public static AdSourceList appendAdSources(Context context, AdSourceList originSources) {
        // Mutates the list it is given and returns that same list, so the caller's originSources
        // gains the parsed entries.
        originSources.addAll(AdSourceParser.parse(context, getSavedJsonInterstitial()));
        return originSources;
    }

    /**
     * 55 * 60 * 1000 = 3,300,000 ms, which is 55 minutes.
     */
    public static long cacheTimeMillis = 55 * 60 * 1000;


}
