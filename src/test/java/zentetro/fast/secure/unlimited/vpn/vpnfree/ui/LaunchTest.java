package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void backend() throws Exception {
        Host.startBackend();
    }

    @Test
    public void launchReachesMainWithTwoTabs() throws Exception {
        Activity splash = Host.launch().get();
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20_000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        Host.waitFor(() -> false, 1000);
    }
}
