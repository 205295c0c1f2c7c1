/*
 * Tests the rate prompt: the call counter in RateHelper, the conditions in RateDialogs.showRate,
 * and the dialog chain from stars to the store or to feedback. The state they share is AppPrefs'
 * rate count. Checks add to it, the prompt shows when it reaches 4, and rating or submitting
 * feedback sets it to 100 so no later change prompts again. The end-to-end test counts connection
 * changes made by refused VPN connects on MainActivity. The other tests call the helpers on a bare
 * Activity.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.vpn.core.LocalVpnService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.rate.RateViewIds;
import app.server.ConnectState;
import testsupport.Host;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.MoreTabTest;

/** The rate prompt that VpnFragment asks for on each connection change. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    @Before
    public void fresh() {
        AppPrefs.setInstance(null);
        // These statics outlive a test in the same process, so a VPN state left by an earlier test
        // would change what the tab counts.
        LocalVpnService.IsRunning = false;
        LocalVpnService.Status = ConnectState.NotConnected.INSTANCE;
        // Without the reset, getLatestDialog could return a dialog from an earlier test.
        ShadowDialog.reset();
    }

    private static AppPrefs prefs(Context context) {
        return AppPrefs.companion.getInstance(context);
    }

    /**
     * Returns null both when no dialog was shown and when the latest one was dismissed, so
     * assertNull(shown()) means nothing is on screen.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idling the main looper for a second lets work posted by the click run before the
        // caller's asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fourthChangeFromAppStartPromptsAndFiveStarsOpenTheStore() throws Exception {
        Host.startBackend();
        Activity main = MoreTabTest.openMain();
        // The VPN tab's NotConnected at start counts; then each refused connect (a failure) counts one.
        int count = prefs(main).getRateCount();
        // The app start adds at least one, so the count starts between 1 and 3 and the loop adds
        // the rest.
        assertTrue("count " + count, count >= 1 && count < 4);
        // Each pass first checks that no prompt is up yet, then one refused connect must add
        // exactly one.
        while (count < 4) {
            assertNull(shown());
            refuseConnect(main);
            assertEquals(++count, prefs(main).getRateCount());
        }
        Dialog stars = shown();
        assertEquals(4, prefs(main).getRateCount());
        Button rate = stars.findViewById(RateViewIds.btn_rate);
        assertEquals("RATE", rate.getText().toString());
        assertFalse(rate.isEnabled());

        tap(stars, RateViewIds.rate_star_5);
        assertEquals("Loved it", ((TextView) stars.findViewById(RateViewIds.rate_result_tip)).getText().toString());
        assertTrue(rate.isEnabled());
        rate.performClick();
        assertFalse(stars.isShowing());
        Dialog store = shown();
        assertNotSame(stars, store);
        Button toStore = store.findViewById(RateViewIds.btn_rate);
        assertEquals("RATE ON GOOGLE PLAY", toStore.getText().toString());
        // Drains earlier started activities so that the next one read is the intent sent by the
        // store button.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        toStore.performClick();
        assertFalse(store.isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), intent.getDataString());
        // Rating sets the count to 100, far past 4, which stops any later prompt.
        assertEquals(100, prefs(main).getRateCount());

        refuseConnect(main);
        // A further connection change brings no new dialog: the latest is still the dismissed
        // store dialog.
        assertSame(store, ShadowDialog.getLatestDialog());
    }

    /** Taps Connect on the VPN tab and refuses the VPN permission (request 1985). */
    private static void refuseConnect(Activity main) {
        main.findViewById(R.id.btnConnect).performClick();
        // Needs the connect tap to have started an activity for result; feeding RESULT_CANCELED
        // back to it is the refusal.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void counterPromptsOnceAndStopsAtFive() {
        Activity a = Robolectric.setupActivity(Activity.class);
        RateHelper helper = new RateHelper();
        // Seven calls: only the fourth returns true, and the count ends at 5, not 7, so counting
        // stops after the prompt.
        boolean[] got = new boolean[7];
        for (int i = 0; i < got.length; i++) {
            got[i] = helper.showRateIfNeeded(a);
        }
        assertTrue(got[3]);
        for (int i = 0; i < got.length; i++) {
            assertEquals("call " + i, i == 3, got[i]);
        }
        assertEquals(5, prefs(a).getRateCount());
        // Only one dialog is shown across all seven calls.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstConnectionPromptsOnItsFirstChangeOnly() {
        Activity a = Robolectric.setupActivity(Activity.class);
        LocalVpnService service = Robolectric.buildService(LocalVpnService.class).create().get();
        // markConnected is what sets the first-connected flag in the prefs.
        service.markConnected();
        assertTrue(prefs(a).isFirstConnected());
        RateDialogs.showRate(a, false);
        Dialog stars = shown();
        // The first connection prompts at count 1, well below 4, and clears the flag in the same
        // call.
        assertEquals(1, prefs(a).getRateCount());
        assertFalse(prefs(a).isFirstConnected());
        // Cancel closes it; the count goes on and a later connection does not bring the flag back.
        stars.findViewById(RateViewIds.btn_cancel).performClick();
        assertFalse(stars.isShowing());
        service.markConnected();
        RateDialogs.showRate(a, false);
        assertNull(shown());
        assertEquals(2, prefs(a).getRateCount());
    }

    @Test
    public void noPromptWhenSwitchedOffWithoutNetworkOrIndonesian() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // At 3, the next counted call would reach 4 and prompt, so an unchanged count proves the
        // call was blocked before counting.
        prefs(a).setRateCount(3);
        a.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit()
                .putString("server_config", "{\"show_rate\":0}").commit();
        RateDialogs.showRate(a, false);
        assertEquals(3, prefs(a).getRateCount());
        a.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit().clear().commit();

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network and true as the second argument, nothing is counted or shown.
        RateDialogs.showRate(a, true);
        assertEquals(3, prefs(a).getRateCount());
        assertNull(shown());

        // The "in-rID" qualifier switches the locale to Indonesian, which also blocks the prompt.
        RuntimeEnvironment.setQualifiers("in-rID");
        RateDialogs.showRate(a, false);
        assertNull(shown());
    }

    @Test
    public void lowRatingLeadsToFeedbackAndSubmitEndsThePrompt() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // showRateDialog opens the star dialog directly, skipping the counter and its checks.
        new RateHelper().showRateDialog(a);
        Dialog stars = shown();
        // Two stars is a low rating, so Rate leads to the feedback dialog instead of the store.
        tap(stars, RateViewIds.rate_star_2);
        stars.findViewById(RateViewIds.btn_rate).performClick();
        Dialog feedback = shown();
        assertNotSame(stars, feedback);
        CheckBox first = feedback.findViewById(RateViewIds.feedback_option_1);
        assertEquals("Connecting takes too long", first.getText().toString());
        assertEquals("SUBMIT", ((Button) feedback.findViewById(RateViewIds.btn_submit)).getText().toString());
        first.setChecked(true);
        feedback.findViewById(RateViewIds.btn_submit).performClick();
        assertFalse(feedback.isShowing());
        // Submitting feedback ends the prompt for good, the same way rating does.
        assertEquals(100, prefs(a).getRateCount());
    }
}
