/*
 * Walks from the VPN tab's server row to ServersActivity and back in Robolectric. launchMain waits
 * until the start's server load holds 8 servers. openServers clicks the row, pauses MainActivity
 * as a covering screen would, builds ServersActivity from the recorded intent and waits for its
 * first refresh. pick taps a row and, because the host does not return results itself, hands the
 * finished screen's result code and intent to MainActivity before resuming it. reset nulls the
 * ServerManager and AppPrefs singletons and clears the service statics so each test rebuilds them.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.tracker.EventTracker;
import app.events.AppPrefs;
import app.server.ConnectState;
import app.server.ServerInfo;
import app.server.ServerManager;

import com.ss.vpn.core.LocalVpnService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import testsupport.Host;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.ServerListAdapterTest;

/** The servers screen from the VPN tab's server row, and back. */
@RunWith(RobolectricTestRunner.class)
public class ServersScreenTest {
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;

    @Before
    public void reset() throws Exception {
        Host.startBackend();
        // With the instances nulled, getInstance creates fresh ones that read this test's backend
        // and prefs.
        ServerManager.setInstance(null);
        AppPrefs.setInstance(null);
        LocalVpnService.IsRunning = false;
        LocalVpnService.isConnecting = false;
        LocalVpnService.Status = ConnectState.NotConnected.INSTANCE;
        LocalVpnService.ProxyUrl = null;
        MainActivity.flags.setConnectionAborted(false);
        // A null prepare result makes VpnService.prepare report the permission as granted, so
        // connecting opens no permission screen.
        ShadowVpnService.setPrepareResult(null);
        EventTracker.clear();
    }

    private void launchMain() throws Exception {
        Activity splash = Host.launch().get();
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20_000));
        mainCtl = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible();
        main = mainCtl.get();
        // 8 is the size of the backend's default list; row checks made before the load finishes
        // would see another list.
        assertTrue(Host.waitFor(() -> ServerManager.getInstance(main).getServers().size() == 8, 20_000));
    }

    /** Taps the VPN tab's server row; the screen covers the tab. */
    private ServersActivity openServers() throws Exception {
        main.findViewById(R.id.llServer).performClick();
        // peek leaves the start queued; pick removes it later to deliver the result.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(ServersActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing MainActivity matters: pickWhileConnectingConnectsWithThePick relies on the
        // covered tab cutting a connect attempt short.
        mainCtl.pause();
        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class, intent).setup().visible().get();
        SwipeRefreshLayout ref = servers.findViewById(R.id.ref);
        // The screen refreshes on open; rows read before the refresh ends would be incomplete.
        assertTrue(Host.waitFor(() -> !ref.isRefreshing(), 20_000));
        return servers;
    }

    /** Taps a list row, then hands the screen's result to the VPN tab as the host does. */
    private void pick(ServersActivity servers, int position) {
        RecyclerView list = servers.findViewById(R.id.recyclerView);
        // A RecyclerView only lays out rows near the visible range; without the scroll and idle,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A row tap sets the result and finishes the screen.
        assertTrue(servers.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The result reaches onActivityResult with the request's intent, then resume lets the tab
        // refresh its server row.
        shadowOf(main).receiveResult(started.intent, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());
        mainCtl.resume();
    }

    private static boolean tracked(String name, String value) {
        // Needs name and value to match together, which is stricter than MoreTabTest.hasEvent.
        for (EventTracker.Event e : EventTracker.getEvents()) if (e.name.equals(name) && e.value.equals(value)) return true;
        return false;
    }

    /** A pull on the list: the host runs no view animations, so the layout's listener is called as their end would. */
    private static void pull(SwipeRefreshLayout ref) throws Exception {
        // The listener is private, so it is read from the field; setRefreshing(true) first keeps
        // isRefreshing true until the reload clears it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ref.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(ref)).onRefresh();
    }

    @Test
    public void listPickFastestAddServerAndFeedback() throws Exception {
        launchMain();
        ServersActivity servers = openServers();
        List<String> rows = ServerListAdapterTest.rows(servers.serverAdapter);
        assertEquals(List.of("# Video Lines", "Video Line 1 | Optimized for Netflix", "Video Line 2 | Optimized for Hulu",
                "# Countries", "Fastest Server"), rows.subList(0, 5));
        // The 5 fixed rows plus 6 more from the default data.
        assertEquals(11, rows.size());
        assertTrue(rows.toString(), rows.contains("SG | Singapore - -1ms")); // port 20004 is closed
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.matches("DE \\| Frankfurt - \\d+ms")));

        // Pull to refresh reloads the list from the backend.
        Host.writeData("servers.json", "{\"servers\":[{\"region\":\"Oslo\",\"ip\":\"127.0.0.1\",\"area\":\"NO\","
                + "\"load\":10,\"ss\":{\"password\":\"p\",\"encrypt\":\"aes-256-cfb\",\"port\":20001}}]}");
        SwipeRefreshLayout ref = servers.findViewById(R.id.ref);
        // The backend now serves one Oslo server, so the reload should drop the video lines.
        pull(ref);
        // Three rows, with Oslo third, mean the reload used the new data.
        assertTrue(Host.waitFor(() -> ServerListAdapterTest.rows(servers.serverAdapter).size() == 3 && !ref.isRefreshing(), 20_000));
        assertTrue(ServerListAdapterTest.rows(servers.serverAdapter).get(2).matches("NO \\| Oslo - \\d+ms"));

        // Tapping the server: the VPN tab shows it and connects with it.
        pick(servers, 2);
        ServerInfo oslo = ServerManager.getInstance(main).getCurrentServer();
        assertEquals("Oslo", oslo.getRegion());
        assertEquals("Oslo", AppPrefs.getInstance(main).getLastConnectedServer().getRegion());
        assertTrue(tracked("server_connect", "server_connect_127.0.0.1"));
        assertEquals("NO", ((TextView) main.findViewById(R.id.tvServerName)).getText().toString());
        assertTrue(Host.waitFor(() -> LocalVpnService.Status == ConnectState.Connecting.INSTANCE, 20_000));
        assertEquals(oslo.toSsUrl(), LocalVpnService.ProxyUrl);

        // The fastest row clears the choice.
        pick(openServers(), 1);
        assertNull(ServerManager.getInstance(main).getCurrentServer());
        assertNull(AppPrefs.getInstance(main).getLastConnectedServer());
        assertTrue(tracked("server_click_fastest", "fastest->127.0.0.1"));
        assertEquals("Fastest Server", ((TextView) main.findViewById(R.id.tvServerName)).getText().toString());

        // Add server: the search narrows the countries, a pick is reported and closes the dialog.
        ServersActivity again = openServers();
        again.findViewById(R.id.btnAddServer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView countries = dialog.findViewById(R.id.rvCountries);
        // Before any search, the dialog lists over 200 countries.
        assertTrue(countries.getAdapter().getItemCount() > 200);
        ((EditText) dialog.findViewById(R.id.etCountrySearch)).setText("zeal");
        // Filtering can finish after setText, so the wait lets the list narrow to one match.
        assertTrue(Host.waitFor(() -> countries.getAdapter().getItemCount() == 1, 20_000));
        countries.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // The event name and value use the country name without spaces.
        assertTrue(tracked("add_NewZealand", "NewZealand"));

        // Feedback opens the feedback screen.
        again.findViewById(R.id.tvServersFeedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickWhileConnectingConnectsWithThePick() throws Exception {
        launchMain();
        // The prepare result was nulled in reset, so the tap starts connecting with no permission
        // screen.
        main.findViewById(R.id.btnConnect).performClick();
        assertTrue(Host.waitFor(() -> LocalVpnService.isConnecting, 20_000));
        // The screen covering the tab cuts the attempt short; the pick connects again.
        ServersActivity servers = openServers();
        // Position 6 in the 11-row default list, picked while the attempt is under way.
        pick(servers, 6);
        ServerInfo picked = ServerManager.getInstance(main).getCurrentServer();
        // Passes only if the service runs with the picked server's URL, not the one it started
        // with.
        assertTrue(Host.waitFor(() -> LocalVpnService.IsRunning && picked.toSsUrl().equals(LocalVpnService.ProxyUrl), 20_000));
    }
}
