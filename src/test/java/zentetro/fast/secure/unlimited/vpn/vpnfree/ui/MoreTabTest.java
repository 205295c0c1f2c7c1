/*
 * Drives the More tab in Robolectric from a real app start. setUp resets the shared static state
 * (prefs, LocalVpnService flags, ShadowVpnBuilder, EventTracker) because it outlives each test in
 * the same JVM. openMain follows the splash to MainActivity, openMore switches tabs, and tapRow
 * and rows read and click the list through its adapter. The last test adds a MoreFragment subclass
 * to a bare FragmentActivity so that footer taps can be counted without the main screen.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.ss.vpn.core.LocalVpnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import analytics.tracker.EventTracker;
import app.events.AppPrefs;
import app.server.VpnSettings;
import testsupport.Host;
import testsupport.ShadowVpnBuilder;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** The More tab, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class MoreTabTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // With auto-connect off, the start begins no VPN attempt, and the first rows read "...
        // starts off" and "Notification on" as moreTabRowsAndActions expects.
        prefs.setConnectWhenStart(false);
        prefs.setNotificationOn(true);
        // These statics persist between tests, so a service marked running by an earlier test
        // would otherwise change what the tab shows.
        LocalVpnService.IsRunning = false;
        LocalVpnService.setNotificationEnabled(true);
        // When true, the builder gives no interface (see VpnFragmentTest), so it is reset to let a
        // started service come up.
        ShadowVpnBuilder.establishNull = false;
        // Events pile up across tests; clearing them means hasEvent only sees this test's events.
        EventTracker.clear();
    }

    /** Launcher activity, then the main screen it opens. */
    public static MainActivity openMain() throws Exception {
        Activity splash = Host.launch().get();
        // peek leaves the splash's start queued, so getNextStartedActivity on the next line can
        // still take its intent; the wait gives up after 20 s.
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20_000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup runs create, start and resume, and visible attaches the window so clicks and
        // layout behave as on screen.
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** Selects the More tab as a user does and gives its list. */
    static ListView openMore(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // The tab switch and its fragment work are posted to the main looper; without idling,
        // setting_list may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.setting_list);
    }

    /** Taps the row titled with the string resource. */
    static void tapRow(ListView list, int title) {
        // Row titles are held by VpnSettings items in getServerAddress; items of any other type
        // never match.
        String text = list.getContext().getString(title);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof VpnSettings && text.equals(((VpnSettings) item).getServerAddress())) {
                // performItemClick needs the row's child view, whose index is the position minus
                // the first visible one, e.g. position 3 with first visible 0 gives child 3; so
                // the row must be laid out.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no VpnSettings row has that title.
        throw new AssertionError("no row " + text);
    }

    /** The item rows as the list draws them: title, then " on"/" off" for a switch. */
    private static String rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Stops one short of the count because the last adapter entry is the footer, which the
        // footer test gets as getView(count - 1).
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            // A null convertView builds a fresh row, so the text reflects current data and not a
            // recycled view.
            View row = list.getAdapter().getView(i, null, list);
            // Rows whose item_layout is hidden are left out of the string.
            if (row.findViewById(R.id.item_layout).getVisibility() != View.VISIBLE) continue;
            String title = ((TextView) row.findViewById(R.id.item)).getText().toString();
            boolean hasSwitch = row.findViewById(R.id.item_button_layout).getVisibility() == View.VISIBLE;
            // A row with a checked switch titled "Notification" becomes "Notification on"; a row
            // without a switch is just its title.
            rows.add(hasSwitch ? title + (((SwitchCompat) row.findViewById(R.id.item_radio)).isChecked() ? " on" : " off") : title);
        }
        return rows.toString();
    }

    /** Whether an event of this name or value was sent. */
    static boolean hasEvent(String name) {
        for (EventTracker.Event e : EventTracker.getEvents()) {
            // Either field may match, so "more_show" passes whether it was logged as the name or
            // the value.
            if (e.name.equals(name) || e.value.equals(name)) return true;
        }
        return false;
    }

    /**
     * which is a DialogInterface.BUTTON_* constant; idling runs whatever the button's handler
     * posted.
     */
    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreTabRowsAndActions() throws Exception {
        MainActivity main = openMain();
        ListView list = openMore(main);
        assertEquals("[FAQ, Connect when the app starts off, Notification on, App Proxy, Share, Feedback, Privacy Policy]",
                rows(list));
        // The footer is not counted by rows, so its presence is checked here.
        assertEquals(1, list.getFooterViewsCount());
        assertTrue(hasEvent("more_show"));

        // The auto-connect switch flips without a dialog, from the off state set in setUp.
        tapRow(list, R.string.setting_connect_when_vpn_starts);
        assertTrue(AppPrefs.getInstance(main).isConnectWhenStart());
        assertTrue(rows(list).contains("starts on"));

        tapRow(list, R.string.setting_notification);
        // Turning notifications off asks first; the negative button cancels, so the pref and
        // switch stay on.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppPrefs.getInstance(main).isNotificationOn());
        assertTrue(rows(list).contains("Notification on"));

        tapRow(list, R.string.share);
        // Takes the share intent off the queue of started activities.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=zentetro.fast.secure.unlimited.vpn.vpnfree"));

        tapRow(list, R.string.ad_privacy_policy);
        // The privacy policy uses the platform AlertDialog, not the AppCompat one that press casts
        // to.
        android.app.AlertDialog policy = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertEquals("Privacy Policy", shadowOf(policy).getTitle().toString());
    }

    @Test
    public void notificationOkHidesTheRunningVpnsNotificationAndTurningOnShowsIt() throws Exception {
        MainActivity main = openMain();
        ListView list = openMore(main);
        // The service is built directly here, with the running flag and proxy set, so it posts its
        // foreground notification.
        LocalVpnService.IsRunning = true;
        LocalVpnService.ProxyUrl = "ss://aes-256-gcm:pw@127.0.0.1:8388";
        LocalVpnService service = Robolectric.buildService(LocalVpnService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        tapRow(list, R.string.setting_notification);
        // The positive button confirms turning notifications off.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppPrefs.getInstance(main).isNotificationOn());
        assertTrue(rows(list).contains("Notification off"));
        // Confirming removes the running service's foreground notification, not just the pref.
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(hasEvent("more_notification_click_ok"));

        // Turning them on asks nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(list, R.string.setting_notification);
        // The same latest dialog shows that turning them on opened no new dialog.
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertTrue(AppPrefs.getInstance(main).isNotificationOn());
        assertTrue(rows(list).contains("Notification on"));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Stops the service so it does not carry over to later tests.
        service.disconnect();
    }

    /** The footer counts taps under 500 ms apart; the ninth runs initViews (empty in DefaultMoreFragment). */
    public static class CountingMoreFragment extends MoreFragment {
        /**
         * Counts initViews calls; it stays 0 after the fragment is added, so adding alone never
         * calls it.
         */
        int inits;

        @Override
        protected void initViews() {
            inits++;
        }

        @Override
        public void clearCachedViews() {
        }
    }

    @Test
    public void nineQuickFooterTapsRunInitViewsAndASlowTapDoesNotReset() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingMoreFragment fragment = new CountingMoreFragment();
        // commitNow attaches synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.setting_list);
        // The footer is the last adapter entry, and its second child is the view that takes the
        // taps.
        View footer = ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list))
                .getChildAt(1);
        footer.performClick(); // the first tap only starts the count
        for (int i = 0; i < 5; i++) footer.performClick();
        // 600 ms is over the 500 ms window, so the next tap is slow.
        Thread.sleep(600);
        footer.performClick(); // slow: not counted, count kept
        for (int i = 0; i < 3; i++) footer.performClick();
        // Counted so far: 5 quick taps plus 3 more after the slow one makes 8, so nothing has run
        // yet.
        assertEquals(0, fragment.inits);
        footer.performClick();
        // The ninth counted tap runs initViews once.
        assertEquals(1, fragment.inits);
        for (int i = 0; i < 8; i++) footer.performClick(); // counting starts again
        // Eight taps after the trigger are one short of nine, so the count was restarted.
        assertEquals(1, fragment.inits);
    }
}
