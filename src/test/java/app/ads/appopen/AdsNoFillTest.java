/*
 * Robolectric tests of the no-fill path, each from the fresh process Host.freshProcess sets up:
 * the splash screen still opens MainActivity after its configured wait, AdmobSplashAdActivity
 * shows the app name and icon from its extras and closes, and AppOpenAdManagerImpl leaves the
 * loading state once a load fails.
 */
package app.ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlib.admob.R;
import com.obrobex.admob.activity.AdmobSplashAdActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.MainActivity;

/** With the ad stand-in answering no fill, the splash ad steps find no ad and the flows go on. */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {
    private Context app;

    @Before
    public void freshProcess() throws Exception {
        // Each test works on the Context that Host.freshProcess returns.
        app = Host.freshProcess();
    }

    @Test
    public void splashAdOnWithoutAdStillOpensMain() throws Exception {
        // A returning user (not premium) with the splash ad turned on and a 1200 ms wait in the config.
        app.getSharedPreferences("great_ladder", Context.MODE_PRIVATE).edit().putBoolean("new_user", false).commit();
        app.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit()
                .putString("server_config", "{\"splashAd\":{\"show_ad\":1,\"splash_stop_time\":1200}}").commit();
        Activity splash = Host.launch().get();
        // Trace: at 1100 ms of the 1200 ms wait nothing has started yet; 100 ms more reaches 1200
        // and MainActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Only one activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The splash finishes itself after handing over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdActivityShowsExtrasAndFinishesWithoutAd() {
        Intent intent = new Intent(app, AdmobSplashAdActivity.class)
                .putExtra("app_icon", app.getApplicationInfo().icon)
                .putExtra("app_name", app.getApplicationInfo().labelRes);
        AdmobSplashAdActivity activity = Robolectric.buildActivity(AdmobSplashAdActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.ad_admob_splash_name);
        // The activity shows the string the label id names, not the number.
        assertEquals(app.getString(app.getApplicationInfo().labelRes), name.getText().toString());
        ImageView icon = activity.findViewById(R.id.ad_admob_splash_icon);
        // The drawable must be the one created from the icon id.
        assertEquals(app.getApplicationInfo().icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Already finishing after setup, since no ad arrives.
        assertTrue(activity.isFinishing());
    }

    /** A failed load ends the loading state, so the next load can start (VpnFragment loads again on each connect). */
    @Test
    public void noFillEndsTheLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdManagerImpl manager = AppOpenAdManagerImpl.getInstance();
        // The manager is a process-wide singleton; release comes before load so the test starts
        // from its released state.
        manager.release(activity);
        manager.load(activity);
        assertTrue(manager.isLoading);
        // Idling the main looper lets the failed load finish; until then isLoading stays true.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLoading);
        assertFalse(manager.isAdAvailable());
    }
}
