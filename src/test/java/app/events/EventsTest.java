/*
 * Drives the app's screens and the CFEvents object, then checks what reached EventTracker and what
 * was logged under the "EventLogger" tag. Each test starts with the local backend running, the
 * ServerManager and AppPrefs singletons dropped and an empty tracker, so nothing recorded by an
 * earlier test can satisfy an assertion. The add-server test goes MainActivity, then
 * ServersActivity, then the country dialog. The connect-time test calls reportConnectTime
 * directly.
 */
package app.events;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import analytics.tracker.EventTracker;
import app.repository.VpnServerRepository;
import app.server.ServerManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Host;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.MainActivity;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.MoreTabTest;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.ServersActivity;

/** Events sent from the screens reach the analytics stand-ins; country-tagged ones carry the ip-api country. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void reset() throws Exception {
        Host.startBackend();
        // Dropping the singletons makes the next getInstance build them again from this test's
        // context and prefs.
        ServerManager.setInstance(null);
        AppPrefs.setInstance(null);
        EventTracker.clear();
        // the ip-api answer is kept for an hour in the process; another test may have fetched it
        Field fetched = VpnServerRepository.class.getDeclaredField("lastIpInfoFetchTime");
        fetched.setAccessible(true);
        // The field is static, so the null receiver sets it for the whole process; zero makes the
        // hour-long cache look expired.
        fetched.setLong(null, 0L);
    }

    /**
     * Needs an exact match of both name and value on one event; any position in the tracker's list
     * counts.
     */
    private static boolean recorded(String name, String value) {
        for (EventTracker.Event e : EventTracker.getEvents()) {
            if (e.name.equals(name) && e.value.equals(value)) return true;
        }
        return false;
    }

    /**
     * Compares whole log messages under the "EventLogger" tag, so extra or missing spaces fail the
     * match.
     */
    private static boolean logged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.equals(line)) return true;
        }
        return false;
    }

    @Test
    public void addServerCountryEventCarriesIpApiCountry() throws Exception {
        MainActivity main = MoreTabTest.openMain();
        main.findViewById(R.id.llServer).performClick();
        Intent servers = shadowOf(main).getNextStartedActivityForResult().intent;
        ServersActivity activity = Robolectric.buildActivity(ServersActivity.class, servers).setup().visible().get();
        activity.findViewById(R.id.btnAddServer).performClick();
        // Taking the root view of a view inside the dialog lets the lookups below search the whole
        // dialog layout.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.rvCountries).getRootView();
        ((EditText) dialog.findViewById(R.id.etCountrySearch)).setText("Germany");
        RecyclerView countries = dialog.findViewById(R.id.rvCountries);
        // The filter result arrives asynchronously, so this polls for up to 20 seconds until
        // exactly one country is listed.
        assertTrue(Host.waitFor(() -> countries.getAdapter().getItemCount() == 1, 20_000));
        // Robolectric does not lay out the RecyclerView on its own; without measure and layout
        // getChildAt(0) would be null.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 1000);
        countries.getChildAt(0).performClick();
        assertTrue(recorded("add_Germany", "Germany"));
        assertTrue(logged("add_Germany  Germany")); // CFEvents logs name and value joined by two spaces
        // stubs/data/countries.txt gives 127.0.0.1 the country DE
        assertTrue(Host.waitFor(() -> recorded("Germany_user_DE", ""), 20_000));
        assertTrue(logged("Germany_user_DE  "));
    }

    @Test
    public void connectTimeIsBucketedInSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        // 4500 ms is reported as the bucket "6" and 13000 ms as "12more", the bucket past twelve
        // seconds.
        CFEvents.INSTANCE.reportConnectTime(app, "ss://none", 4500);
        CFEvents.INSTANCE.reportConnectTime(app, "ss://none", 13000);
        assertTrue(recorded("connect_time", "6"));
        assertTrue(recorded("connect_time", "12more"));
    }
}
