/*
 * Checks each AppDialogs dialog through show(): it must appear non-cancelable, display exactly the
 * expected texts, close and kill the process when its button is tapped, and, for the update and
 * counterfeit dialogs, open the store page. The region test walks isChinaRegion through locale,
 * network country and debug settings.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import app.server.DebugSettings;

/** AppDialogs' dialogs and the region rule. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {

    /**
     * Depth-first in child order, keeping only shown TextViews with text; so a title, message and
     * button come out in that order.
     */
    private static void texts(View v, List<String> into) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** Shows the dialog, checks every text shown (the button last), taps the button; returns the store intent if any. */
    private static Intent show(Consumer<Context> shower, String... expected) {
        Activity a = Robolectric.setupActivity(Activity.class);
        // Cleared first so wasKilled below reflects only this dialog's button.
        ShadowProcess.clearKilledProcesses();
        shower.accept(a);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Not cancelable, so back or an outside tap cannot bypass the button.
        assertFalse(shadowOf(d).isCancelable());
        List<String> shown = new ArrayList<>();
        texts(d.getWindow().getDecorView(), shown);
        assertEquals(List.of(expected), shown);
        Button button = d.getButton(AlertDialog.BUTTON_POSITIVE);
        button.performClick();
        // Runs what the click posted to the main looper, the dismiss included.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // Each dialog ends the app in release builds once it closes.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Null when the button started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void dialogsShowTheirTextsAndButtons() {
        // The market URI for this package that the update and counterfeit buttons must open.
        String store = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        // The two region dialogs start nothing, hence assertNull.
        assertNull(show(AppDialogs::showNotAvailableDialog,
                "Please note", "Sorry, this service is not available in your region.", "OK"));
        assertNull(show(AppDialogs::showBlacklistDialog,
                "Please note", "Sorry, the VPN service is not available in your country or region.", "OK"));
        assertEquals(store, show(AppDialogs::showUnsupportedVersionDialog, "Version not supported",
                "This version is no longer supported. Please update to the latest version.", "Update").getDataString());
        // No title here: the message is the first text shown.
        assertEquals(store, show(AppDialogs::showCounterfeitDialog,
                "This copy of the app is not genuine. Please install the official version from the store.",
                "Get the official app").getDataString());
    }

    @Test
    public void chinaRegionIsChineseLocaleWithChineseOrNoNetworkCountry() {
        Context c = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Trace: empty network country with the default locale gives false; the zh-CN locale alone
        // gives true; then CN stays true and us turns it false.
        shadowOf(tm).setNetworkCountryIso("");
        assertFalse(AppDialogs.isChinaRegion(c));
        // setQualifiers changes the configuration locale the app reads from here on.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(AppDialogs.isChinaRegion(c));
        shadowOf(tm).setNetworkCountryIso("CN");
        assertTrue(AppDialogs.isChinaRegion(c));
        shadowOf(tm).setNetworkCountryIso("us");
        assertFalse(AppDialogs.isChinaRegion(c));
        shadowOf(tm).setNetworkCountryIso("cn");
        // Debug open turns the rule off, so even zh-CN with cn gives false.
        DebugSettings.setDebugOpen(c, true);
        assertFalse(AppDialogs.isChinaRegion(c));
    }
}
