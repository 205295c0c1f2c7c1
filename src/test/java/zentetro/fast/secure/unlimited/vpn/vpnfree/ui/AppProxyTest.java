/*
 * Tests the per-app proxy screen using two installed packages, Maps and Notes. It covers listing,
 * search filtering, toggling a row, the order and persistence of the choice, the events logged on
 * leaving, and how LocalVpnService then configures the builder, read back through
 * ShadowVpnBuilder's log. Static state in AppProxyManager, LocalVpnService and the shadow is reset
 * before and after each test, so one test's choice cannot leak into the next.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.vpn.core.AppProxyManager;
import com.ss.vpn.core.LocalVpnService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import analytics.tracker.EventTracker;
import testsupport.Host;
import testsupport.ShadowVpnBuilder;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** The per-app proxy screen and the VPN that applies its choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class AppProxyTest {
    /**
     * Set by each test after the screen opens; rows, search and tap all read it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
        // A fresh start: the manager reads the choice saved in this run's preferences.
        AppProxyManager.instance = null;
        // The VPN is marked as not running at the start of every test; startVpn sets the flag
        // itself.
        LocalVpnService.IsRunning = false;
        ShadowVpnBuilder.establishNull = false;
        ShadowVpnBuilder.log.clear();
        EventTracker.clear();
    }

    @After
    public void tearDown() {
        LocalVpnService.IsRunning = false;
        AppProxyManager.instance = null; // a later test's VPN starts from its own saved choice
    }

    /**
     * Registers the package with the shadow PackageManager, so both the screen's app list and the
     * getPackageInfo check in the shadow find it. nonLocalizedLabel is the text the row shows.
     */
    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityController<AppProxyActivity> open(Intent intent) throws Exception {
        // Checks the intent's target first, so a wrong More row fails here rather than later.
        assertEquals(AppProxyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppProxyActivity> screen = Robolectric.buildActivity(AppProxyActivity.class, intent).setup().visible();
        // Waits until the search field is enabled and the adapter has rows; only then are the rows
        // ready to read.
        assertTrue(Host.waitFor(() -> screen.get().findViewById(R.id.etSearch).isEnabled()
                && AppProxyActivity.getAdapter(screen.get()).getItemCount() > 0, 20_000));
        return screen;
    }

    /** The rows shown: label, and "+" when the box is checked. */
    private List<String> rows() {
        // RecyclerView creates child views only during layout. An exact 480 by 2000 px frame is
        // tall enough for both rows, so the children match the adapter items.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2_000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvAppName)).getText()
                    + (((CheckBox) row.findViewById(R.id.checkbox)).isChecked() ? "+" : ""));
        }
        return rows;
    }

    private void search(AppProxyActivity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(text);
        // The counts assume the two installed apps: empty text shows both, and the queries used
        // here match one each. For example, "NO" leaves only Notes.
        int count = text.isEmpty() ? 2 : 1;
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == count, 20_000));
    }

    private void tap(String label) {
        // Looks only at laid-out children, so rows() must have run since the list last changed.
        // That is why the second test calls rows() before tapping.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvAppName)).getText().toString().equals(label)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Sets the static flags the service reads, then creates it and delivers one start command with
     * flags 0 and startId 1. The proxy URL points at the loopback address.
     */
    private static void startVpn() {
        LocalVpnService.IsRunning = true;
        LocalVpnService.ProxyUrl = "ss://aes-256-gcm:pw@127.0.0.1:8388";
        // The assertions read the log right after this returns, so the builder calls must happen
        // within this call.
        Robolectric.buildService(LocalVpnService.class).create().startCommand(0, 1).get().disconnect();
    }

    @Test
    public void moreRowListsSearchesTogglesKeepsAndTheVpnApplies() throws Exception {
        MainActivity main = MoreTabTest.openMain();
        MoreTabTest.tapRow(MoreTabTest.openMore(main), R.string.setting_app_proxy);
        ActivityController<AppProxyActivity> screen = open(shadowOf(main).getNextStartedActivity());
        list = screen.get().findViewById(R.id.recyclerView);
        // Nothing is proxied yet, so neither row is checked.
        assertEquals("[Maps, Notes]", rows().toString());

        search(screen.get(), "NO");
        assertEquals("[Notes]", rows().toString());
        tap("Notes");
        assertEquals("[Notes+]", rows().toString());
        search(screen.get(), "");
        assertEquals("[Notes+, Maps]", rows().toString()); // proxied apps first

        // The needproxy event is checked only after the screen is destroyed, the point at which it
        // is expected to have been logged.
        screen.pause().stop().destroy();
        assertTrue(MoreTabTest.hasEvent("needproxy_com.example.notes"));

        // Back later, after a restart: the choice is kept.
        AppProxyManager.instance = null;
        // Opened with a plain intent rather than from the More row, so only the stored choice can
        // produce the check and the order.
        screen = open(new Intent(main, AppProxyActivity.class));
        list = screen.get().findViewById(R.id.recyclerView);
        assertEquals("[Notes+, Maps]", rows().toString());

        startVpn();
        // Only the chosen package is passed to addAllowedApplication.
        assertTrue(ShadowVpnBuilder.log.contains("allow com.example.notes"));
        assertFalse(ShadowVpnBuilder.log.contains("allow com.example.maps"));
    }

    @Test
    public void toggledBackOffIsReportedAsBypassedAndTheVpnThenTakesEveryApp() throws Exception {
        ActivityController<AppProxyActivity> screen = open(new Intent(RuntimeEnvironment.getApplication(), AppProxyActivity.class));
        list = screen.get().findViewById(R.id.recyclerView);
        // Lays the list out so tap can find the Maps row.
        rows();
        tap("Maps");
        // The second tap unchecks Maps, so the list keeps the same order as before.
        tap("Maps");
        assertEquals("[Maps, Notes]", rows().toString());
        screen.pause().stop().destroy();
        assertTrue(MoreTabTest.hasEvent("noneedproxy_com.example.maps"));
        assertFalse(MoreTabTest.hasEvent("needproxy_com.example.maps"));

        startVpn();
        // The session line carries the host from ProxyUrl.
        assertTrue(ShadowVpnBuilder.log.contains("session 127.0.0.1"));
        // No allow line at all means the builder has no allowed-application list, which on Android
        // routes every app through the VPN.
        for (String line : ShadowVpnBuilder.log) assertFalse(line, line.startsWith("allow "));
    }
}
