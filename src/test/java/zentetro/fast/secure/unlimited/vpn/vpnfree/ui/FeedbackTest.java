/*
 * Tests the feedback form: topic buttons that toggle on and off, a message field, and a send
 * button that finishes the form and starts an ACTION_SEND_MULTIPLE intent. The mail text is "Type:
 * " plus the checked topics joined by ", ", a blank line, the message, a blank line, and a device
 * summary matched by a regex. A crash.log, if present, is attached through the app's content
 * provider. setUp deletes any crash log and fixes the VPN status, so each test starts from the
 * same state.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import analytics.tracker.EventTracker;
import app.server.ConnectState;
import com.ss.vpn.core.LocalVpnService;
import app.events.CrashLogDirectory;
import testsupport.Host;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** The feedback form and the mail it hands to a mail app. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * A regex rather than literal text. The version is fixed, the server part is either host:port
     * or "Fastest", and the remaining device details can be any text. The backslashes escape
     * parentheses and dots.
     */
    private static final String SUMMARY =
            "Please describe your problem above. Device information: \\(Version 1\\.0\\.3A, Server (\\S+:\\d+|Fastest), .+\\)";

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        // Deletes a crash log left by an earlier test, so only a test that writes one gets an
        // attachment. Deleting a missing file just returns false.
        new File(CrashLogDirectory.getCrashLogDir(RuntimeEnvironment.getApplication()), "crash.log").delete();
        EventTracker.clear();
        LocalVpnService.IsRunning = false;
        // A fixed VPN status keeps the server part of the summary within what the regex accepts.
        LocalVpnService.Status = ConnectState.NotConnected.INSTANCE;
    }

    private static FeedbackActivity open(Intent intent) {
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().visible().get();
    }

    /**
     * Sending must finish the form and start a multi-attachment send intent; the intent is
     * returned for the caller to check.
     */
    private static Intent send(FeedbackActivity form, String message) {
        ((EditText) form.findViewById(R.id.etMessage)).setText(message);
        form.findViewById(R.id.btnSend).performClick();
        assertTrue(form.isFinishing());
        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        return mail;
    }

    @Test
    public void moreRowFormSendsTopicsMessageSummaryAndCrashLog() throws Exception {
        MainActivity main = MoreTabTest.openMain();
        MoreTabTest.tapRow(MoreTabTest.openMore(main), R.string.feedback);
        FeedbackActivity form = open(shadowOf(main).getNextStartedActivity());
        File crashLog = new File(CrashLogDirectory.getCrashLogDir(form), "crash.log");
        // Written after the form opened but before sending, which shows the log is picked up at
        // send time.
        java.nio.file.Files.write(crashLog.toPath(), "boom".getBytes());

        // Topics appear in click order: here "Connection issues, Something else".
        form.findViewById(R.id.btnConnectionIssues).performClick();
        form.findViewById(R.id.btnSomethingElse).performClick();
        Intent mail = send(form, "It drops");

        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("Type: Connection issues, Something else\n\nIt drops\n\n" + SUMMARY));
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Exactly one attachment, as a content URI under the package name plus ".provider".
        // Reading it back through the ContentResolver shows the provider serves the file's
        // contents.
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertEquals("content", files.get(0).getScheme());
        assertEquals(form.getPackageName() + ".provider", files.get(0).getAuthority());
        try (java.io.InputStream in = form.getContentResolver().openInputStream(files.get(0))) {
            assertEquals("boom", new String(in.readAllBytes()));
        }
    }

    @Test
    public void blankFormSendsTheSummaryAloneAndOnlyCheckedTopicsCount() {
        Intent blank = send(open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)), "");
        // With no topic and an empty message, the text is two newlines followed by the summary.
        // There is no attachment, since setUp deleted crash.log.
        assertTrue(blank.getStringExtra(Intent.EXTRA_TEXT).matches("\n\n" + SUMMARY));
        assertTrue(blank.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
        // No target package is set, so any app that handles the send intent can take it.
        assertEquals(null, blank.getPackage());

        // With Gmail installed the mail goes to it; a topic checked then unchecked drops out, the
        // last topic alone leaves no separator, a blank message adds nothing.
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Once this package is installed, the intent is addressed to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gmail);
        FeedbackActivity form = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        form.findViewById(R.id.btnSlowBrowsing).performClick();
        // The second click unchecks Slow browsing, so it does not appear in the text.
        form.findViewById(R.id.btnSlowBrowsing).performClick();
        form.findViewById(R.id.btnAddLocation).performClick();
        // A whitespace-only message counts as blank, which gives "Type: Add a location\n\n"
        // directly followed by the summary.
        Intent mail = send(form, "  ");
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("Type: Add a location\n\n" + SUMMARY));
        assertEquals("com.google.android.gm", mail.getPackage());
    }

    @Test
    public void vpnTabLinkOpensTheFormAndTellsTheState() throws Exception {
        MainActivity main = MoreTabTest.openMain();
        main.findViewById(R.id.tvFeedback).performClick();
        open(shadowOf(main).getNextStartedActivity());
        // Opening the form from the VPN tab's link logs its own event.
        assertTrue(MoreTabTest.hasEvent("discon_click_feedback"));
    }
}
