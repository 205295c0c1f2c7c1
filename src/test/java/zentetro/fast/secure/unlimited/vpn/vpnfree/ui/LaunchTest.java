/*
 * Tests the start path from App.onCreate through the splash to MainActivity. It covers the saved
 * language applied to resources, consent, logging trees, the splash wait chosen from the saved
 * config, the two-tab main screen and the server list fetched from the backend. Each test begins
 * with Host.freshProcess, so the singletons, Fabric and the splash config are as in a new process.
 * App.onCreate is then called again by hand after the test writes preferences, because Robolectric
 * already ran it before the test.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.appopen.SplashAdConfig;
import app.events.AppPrefs;
import app.events.NetUtils;
import app.server.DebugFlag;
import app.server.ServerManager;
import io.fabric.sdk.android.Fabric;
import lib.consent.cmp.Cmp;
import lib.consent.helper.ConsentHelper;
import testsupport.Host;
import timber.log.Timber;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** The app's start, from App.onCreate through the splash to MainActivity's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The Robolectric application from freshProcess; tests cast it to App to run onCreate again.
     */
    private Context app;

    @Before
    public void freshProcess() throws Exception {
        app = Host.freshProcess();
    }

    /** Runs the main looper (its clock) until the splash starts the next activity; returns the wait in ms. */
    static long splashWait(Activity splash) {
        // uptimeMillis follows the looper's simulated clock, so the result is simulated time and
        // comes out exact. A 3500 ms delay ends after 35 steps of 100 ms. A start posted with no
        // delay runs in the first idle(), and the loop never runs, giving 0.
        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        // Stops at 20,000 simulated ms, so a splash that never moves on fails the assertion
        // instead of hanging.
        while (shadowOf(splash).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - start < 20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void launchReachesMainWithTwoTabs() throws Exception {
        // The process starts with German saved as the language: App.onCreate as at a process start.
        app.getSharedPreferences("great_ladder", Context.MODE_PRIVATE).edit().putInt("langage_index", 3).commit();
        // Removes the trees planted by the earlier onCreate, so the count below reflects only the
        // rerun.
        Timber.uprootAll();
        // The provider set here returns false. The assertion after onCreate gets true, which shows
        // onCreate installs a provider of its own.
        Cmp.setProvider(() -> false);
        ((App) app).onCreate();
        assertEquals(Locale.GERMANY, app.getResources().getConfiguration().getLocales().get(0));
        // No consent given yet: the provider says the consent form is due.
        assertTrue(Cmp.getProvider().a());
        // Exactly one tree after the rerun, of a class whose name ends in CrashlyticsTree.
        assertEquals(1, Timber.treeCount());
        assertTrue(Timber.forest().get(0).getClass().getName().endsWith("CrashlyticsTree"));

        Activity splash = Host.launch().get();
        assertEquals(Locale.GERMANY, splash.getResources().getConfiguration().getLocales().get(0));
        // A new user counts as premium for this launch, and the flag is used up.
        assertTrue(DebugFlag.isEnabled());
        assertFalse(AppPrefs.getInstance(app).consumeNewUser());

        // No config: the default wait of SplashAdConfig.
        assertEquals(3500, splashWait(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());

        // Built here from the captured intent, since Robolectric does not follow startActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_vpn), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.tab_more), tabs.getTabAt(1).getText().toString());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // get() throws if there is no VpnFragment, which fails the test.
        Fragment vpn = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VpnFragment).findFirst().get();
        assertTrue(vpn.isResumed() && vpn.getView().isShown());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DefaultMoreFragment));
        assertEquals(Locale.GERMANY, main.getResources().getConfiguration().getLocales().get(0));

        // ServerManager.refresh fetched the list from the backend stand-in (no cached list yet) and cached it.
        assertTrue(Host.waitFor(() -> NetUtils.loadCachedServers(app).size() == 8, 20_000));
        // No consent: crash reporting was never started.
        assertFalse(Fabric.isInitialized());
    }

    /** Malay, the last language, saved by a user who consented: the start applies it and starts crash reporting. */
    @Test
    public void lastLanguageAndConsentAtStart() throws Exception {
        app.getSharedPreferences("great_ladder", Context.MODE_PRIVATE).edit().putInt("langage_index", 15).commit();
        // Consent is stored under ConsentHelper's keys before onCreate, so the start sees it.
        app.getSharedPreferences(ConsentHelper.PREFS, Context.MODE_PRIVATE).edit().putBoolean(ConsentHelper.KEY_GRANTED, true).commit();
        ((App) app).onCreate();
        assertEquals("ms", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(Cmp.getProvider().a());
        // Polled for up to 5 s of wall time because crash reporting starts asynchronously.
        assertTrue(Host.waitFor(Fabric::isInitialized, 5_000));
    }

    /** The splash's branches on the splashAd config (ServerConfigStore reads it from local settings). */
    @Test
    public void splashConfigDecidesTheWait() throws Exception {
        // show_splash 1 goes to MainActivity at once.
        assertEquals(0, launchWithConfig("{\"splashAd\":{\"show_splash\":1}}"));
        // A config without a splashAd section reads as none: the default wait.
        assertEquals(3500, launchWithConfig("{\"other\":1}"));
    }

    /**
     * Saves the config, launches the splash and returns its simulated wait. It also asserts that
     * both configs lead to MainActivity.
     */
    private long launchWithConfig(String config) throws Exception {
        // SplashAdConfig caches the config it read, so it is cleared before each launch; otherwise
        // the first config would be used again.
        Host.resetSplashAdConfig();
        // commit writes synchronously, so the config is in place before the splash reads it.
        app.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit().putString("server_config", config).commit();
        Activity splash = Host.launch().get();
        long wait = splashWait(splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return wait;
    }
}
