/*
 * Drives the VPN tab from a real app start in Robolectric: connect through the permission screen
 * and a hand-run LocalVpnService, the countdown to Connected, disconnect, failures with Retry, the
 * region and blacklist dialogs, the connection check, the Home-key stop, and auto-connect. reset
 * clears service statics, singletons and fetch stamps so each test fetches and connects from
 * scratch. The host does not deliver activity results or run started services, so answerPermission
 * and runService do both by hand, in that order after a tap. connect chains them and waits for
 * Connected.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.TextView;

import analytics.tracker.EventTracker;
import app.ads.appopen.AppOpenAdManager;
import app.ads.appopen.AppOpenAdManagerImpl;
import app.events.AppPrefs;
import app.repository.VpnServerRepository;
import app.server.ConnectState;
import app.server.ServerInfo;
import app.server.ServerManager;
import com.ss.vpn.core.LocalVpnService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import kotlinx.coroutines.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import testsupport.Host;
import testsupport.ShadowVpnBuilder;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** The VPN tab from the app's start: connect, disconnect, failures, the connection check, the Home-key stop, auto-connect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class VpnFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void reset() throws Exception {
        Host.startBackend();
        LocalVpnService.IsRunning = false;
        LocalVpnService.isConnecting = false;
        LocalVpnService.Status = ConnectState.NotConnected.INSTANCE;
        LocalVpnService.ProxyUrl = null;
        LocalVpnService.ConnectSuccessTime = 0;
        ShadowVpnBuilder.establishNull = false;
        ShadowVpnBuilder.log.clear();
        ServerManager.setInstance(null);
        AppPrefs.setInstance(null);
        VpnFragment.Companion.setPendingStop(false);
        MainActivity.flags.setConnectionAborted(false);
        // Both fetch stamps in VpnServerRepository are static and private, so they are zeroed with
        // reflection (a null target for statics) to make the blacklist and IP-info fetches run
        // again.
        for (String name : new String[] {"lastBlackListFetchTime", "lastIpInfoFetchTime"}) {
            Field f = VpnServerRepository.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
        EventTracker.clear();
    }

    private void launch() throws Exception {
        Activity splash = Host.launch().get();
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20_000));
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible();
        main = controller.get();
        // The splash's start of this screen is recorded among the starts for a result too.
        while (shadowOf(main).getNextStartedActivityForResult() != null) { }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The window flags the window manager was last given, not the window's own copy of them. */
    private int appliedWindowFlags() throws Exception {
        Field attributes = ViewRootImpl.class.getDeclaredField("mWindowAttributes");
        attributes.setAccessible(true);
        // flags is a bitmask of WindowManager.LayoutParams FLAG_* values.
        return ((WindowManager.LayoutParams) attributes.get(main.getWindow().getDecorView().getViewRootImpl())).flags;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    /** The user answers the system's VPN permission screen (request 1985). */
    private void answerPermission(boolean grant) {
        // Takes the next start for a result, which is expected to be the permission request.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        // Granting also nulls the prepare result, so later attempts in the same test skip the
        // permission screen; this is why the retries in failuresShowRetryAndRetryGoesOn need no
        // answer.
        if (grant) ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(ask, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** The host runs the service the app started. */
    private LocalVpnService runService() throws Exception {
        assertTrue(Host.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 20_000));
        // The app's startService is only recorded; this builds the service from that intent and
        // runs onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(LocalVpnService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    }

    /** Waits for the start's server load: a connect before it ends may pick from another load's order. */
    private void awaitServers() throws Exception {
        // Taps before this can connect with a server chosen from another load's order.
        assertTrue(Host.waitFor(() -> ServerManager.getInstance(app).getServers().size() == 8, 20_000));
    }

    private void connect() throws Exception {
        awaitServers();
        tap(R.id.btnConnect);
        answerPermission(true);
        runService();
        assertTrue(Host.waitFor(() -> LocalVpnService.Status == ConnectState.Connected.INSTANCE, 20_000));
    }

    private void assertFailed(String reason) throws Exception {
        // A failure hides the connecting animation and the button reads Retry; the cast below
        // throws if Status is not ConnectFailed.
        assertTrue(Host.waitFor(() -> !shown(R.id.animConnecting) && "Retry".equals(text(R.id.btnConnect)), 20_000));
        assertEquals(reason, ((ConnectState.ConnectFailed) LocalVpnService.Status).getReason());
        assertTrue(shown(R.id.tvConnectFailed));
    }

    private void setNetwork(NetworkInfo info) {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void homeKey(String reason) {
        // The system sends this broadcast with reason "homekey" or "assist"; the lifecycle calls
        // then model leaving and coming back.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void connectReachesConnectedAfterTheCountdown() throws Exception {
        launch();
        awaitServers();
        tap(R.id.btnConnect);
        answerPermission(true);
        LocalVpnService service = runService();
        // Right after the service starts, Status is Established, not yet Connected.
        assertEquals(ConnectState.Established.INSTANCE, LocalVpnService.Status);
        assertTrue(shown(R.id.animConnecting));
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        // The screen stays on while connecting; 554 checks the flag is cleared once Connected.
        assertTrue((appliedWindowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // ConnectTimeouts: with no remote value the countdown lasts 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(ConnectState.Established.INSTANCE, LocalVpnService.Status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ConnectState.Connected.INSTANCE, LocalVpnService.Status);
        assertEquals("Disconnect", text(R.id.btnConnect));
        assertTrue(shown(R.id.btnConnectSuccess));
        assertFalse(shown(R.id.animConnecting));
        assertEquals(0, appliedWindowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Start and success are real-clock stamps, well under 3 s apart here.
        assertTrue(EventTracker.getEvents().stream().anyMatch(e -> e.name.equals("connect_time") && e.value.equals("3")));
        // With no server chosen, the URL is the first server whose proxy DNS is blank.
        ServerInfo first = ServerManager.getInstance(app).getServers().stream()
                .filter(s -> s.getProxyDns().trim().isEmpty()).findFirst().get();
        assertEquals(first.toSsUrl(), LocalVpnService.ProxyUrl);
        // A resume starts the ticker again and stops the one before; the connected time ticks on.
        Field tickerJob = VpnFragment.class.getDeclaredField("tickerJob");
        tickerJob.setAccessible(true);
        VpnFragment vpn = (VpnFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VpnFragment).findFirst().get();
        Job firstTicker = (Job) tickerJob.get(vpn);
        controller.pause().resume();
        assertTrue(firstTicker.isCancelled());
        // Two text changes show the new ticker is updating the connected time.
        for (int i = 0; i < 2; i++) {
            String before = text(R.id.tvConnectedTime);
            assertTrue(Host.waitFor(() -> !text(R.id.tvConnectedTime).equals(before), 20_000));
        }
    }

    @Test
    public void disconnectReturnsToConnect() throws Exception {
        launch();
        connect();
        tap(R.id.btnConnect);
        assertTrue(Host.waitFor(() -> "Connect".equals(text(R.id.btnConnect)), 20_000));
        assertEquals(ConnectState.NotConnected.INSTANCE, LocalVpnService.Status);
        assertTrue(shown(R.id.ivConnect));
        assertFalse(shown(R.id.tvConnectedTime));
        // Disconnecting closes the interface descriptor the builder last handed out.
        assertFalse(ShadowVpnBuilder.lastPipe[0].getFileDescriptor().valid());
        assertTrue(EventTracker.getEvents().stream().anyMatch(e -> e.name.equals("connect_used_time")));
    }

    @Test
    public void failuresShowRetryAndRetryGoesOn() throws Exception {
        launch();
        // Kept so it can be put back at 596 after going offline.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        setNetwork(null);
        tap(R.id.btnConnect);
        // With no network the attempt fails before any permission request, with a toast as well.
        assertFailed(main.getString(R.string.check_your_network));
        assertEquals(main.getString(R.string.check_your_network), ShadowToast.getTextOfLatestToast());

        setNetwork(network);
        tap(R.id.btnConnect);
        // Denying permission fails with no_permission.
        answerPermission(false);
        assertFailed(main.getString(R.string.no_permission));

        tap(R.id.btnConnect);
        answerPermission(true);
        runService();
        assertEquals(ConnectState.Established.INSTANCE, LocalVpnService.Status);
        // Pausing while Established interrupts the attempt and closes the interface.
        controller.pause();
        assertFailed(main.getString(R.string.connect_interrupted));
        assertFalse(ShadowVpnBuilder.lastPipe[0].getFileDescriptor().valid());
        controller.resume();
        // Resuming does not clear the failure; the button still offers Retry.
        assertEquals("Retry", text(R.id.btnConnect));

        // No permission answer is needed because the grant at 602 nulled the prepare result.
        tap(R.id.btnConnect);
        runService();
        assertTrue(Host.waitFor(() -> "Disconnect".equals(text(R.id.btnConnect)), 20_000));
    }

    @Test
    public void regionOrBlacklistedCountryGetsItsDialogAndNoVpn() throws Exception {
        // Mixed case in the list covers the case-insensitive match.
        Host.writeData("blacklist.json", "[\"IR\", \"de\"]");
        launch();
        // Permission is granted up front, so only the region or blacklist can stop the connect.
        ShadowVpnService.setPrepareResult(null);
        Locale locale = Locale.getDefault();
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("cn");
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            tap(R.id.btnConnect);
        } finally {
            // Restored in finally so the Chinese locale cannot leak into later tests even if the
            // tap throws.
            Locale.setDefault(locale);
        }
        // A null before accepts the first dialog shown.
        Dialog region = assertDialog(null, R.string.not_availiable);
        region.dismiss();
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        // ip-api answers DE for this machine; the list is matched ignoring case.
        tap(R.id.btnConnect);
        assertDialog(region, R.string.in_black_list_content);
        // A one-second pause whose condition is never true, leaving time for any late service
        // start to show up.
        Host.waitFor(() -> false, 1_000);
        assertNull(shadowOf(app).peekNextStartedService());
        assertFalse(LocalVpnService.IsRunning);
        assertEquals("Connect", text(R.id.btnConnect));
        assertFalse(shown(R.id.animConnecting));
    }

    private Dialog assertDialog(Dialog before, int message) throws Exception {
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != before, 20_000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void emptyServerListFailsWithNoServerAndRetryFetchesAgain() throws Exception {
        Host.writeData("servers.json", "{\"servers\": []}");
        launch();
        ShadowVpnService.setPrepareResult(null);
        tap(R.id.btnConnect);
        // An empty list fails with "No Server" before any service start.
        assertFailed("No Server");
        assertNull(shadowOf(app).peekNextStartedService());

        // Restores the default data; the retry fetches again and connects.
        Host.resetData();
        tap(R.id.btnConnect);
        runService();
        assertTrue(Host.waitFor(() -> "Disconnect".equals(text(R.id.btnConnect)), 20_000));
    }

    @Test
    public void chosenServerIsUsedAndAFailingServiceShowsRetry() throws Exception {
        launch();
        awaitServers();
        // The user's choice (ServersActivity sets it), a video line, rather than the first plain server.
        ServerInfo chosen = ServerManager.getInstance(app).getServers().stream()
                .filter(s -> !s.getProxyDns().isEmpty()).findFirst().get();
        ServerManager.getInstance(app).setCurrentServer(chosen);
        connect();
        assertEquals(chosen.toSsUrl(), LocalVpnService.ProxyUrl);
        // Its proxy DNS servers are the interface's.
        assertTrue(ShadowVpnBuilder.log.contains("dns " + chosen.getProxyDnsList().get(0)));

        tap(R.id.btnConnect);
        assertTrue(Host.waitFor(() -> "Connect".equals(text(R.id.btnConnect)), 20_000));
        // The host gives no interface (the permission was taken back): the service reports the failure.
        ShadowVpnBuilder.establishNull = true;
        tap(R.id.btnConnect);
        runService();
        assertFailed(main.getString(R.string.no_permission));
    }

    @Test
    public void connectionCheckShowsLatencyThenNetworkFailure() throws Exception {
        launch();
        connect();
        tap(R.id.tvConnected);
        // While the check runs, the label reads the testing text.
        assertEquals(main.getString(R.string.testing), text(R.id.tvConnected));
        assertTrue(Host.waitFor(() -> "Success".equals(text(R.id.tvConnected)), 20_000));
        assertTrue(shown(R.id.tvConnectionTest));
        assertTrue(text(R.id.tvConnectionTest), text(R.id.tvConnectionTest).matches("Took \\d+ ms"));

        setNetwork(null);
        tap(R.id.tvConnected);
        // Offline, the check fails at once, with no wait, showing Retry and both messages.
        assertEquals("Retry", text(R.id.tvConnected));
        assertEquals(main.getString(R.string.internet_unavailable) + ",\n" + main.getString(R.string.check_your_network),
                text(R.id.tvConnectionTest));
    }

    @Test
    public void homeKeyWhileConnectedDisconnectsOnTheNextResume() throws Exception {
        launch();
        connect();
        // The "assist" reason does not disconnect; only "homekey" does.
        homeKey("assist");
        Host.waitFor(() -> false, 1_000);
        assertEquals(ConnectState.Connected.INSTANCE, LocalVpnService.Status);
        Field ad = AppOpenAdManager.class.getDeclaredField("ad");
        ad.setAccessible(true);
        // Releasing first clears the ad field, so a non-null value after the Home key shows a new
        // load was asked for.
        AppOpenAdManagerImpl.getInstance().release(main);
        homeKey("homekey");
        // The app-open ad load was asked for while still connected (the stand-in answers no fill).
        assertTrue(ad.get(AppOpenAdManagerImpl.getInstance()) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The stop happens on the resume that homeKey runs; idling finishes it.
        assertEquals(ConnectState.NotConnected.INSTANCE, LocalVpnService.Status);
        assertTrue(Host.waitFor(() -> "Connect".equals(text(R.id.btnConnect)), 20_000));
        assertFalse(ShadowVpnBuilder.lastPipe[0].getFileDescriptor().valid());
        // The service stopped itself rather than being stopped from outside.
        assertTrue(shadowOf(LocalVpnService.Instance).isStoppedBySelf());
    }

    @Test
    public void autoConnectStartsTenSecondsAfterStartNotAgainWithin30s() throws Exception {
        AppPrefs.getInstance(app).setConnectWhenStart(true);
        launch();
        // 9 s after start, no permission request yet; after 10.1 s the auto-connect asks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        answerPermission(false);
        assertFailed(main.getString(R.string.no_permission));

        controller.pause().stop().restart().start().resume();
        // Coming back and waiting 11 s, past the first delay, starts no second attempt, as the
        // name's 30 s limit says.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
    }
}
