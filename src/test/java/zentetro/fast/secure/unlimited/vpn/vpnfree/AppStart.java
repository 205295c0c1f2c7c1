/*
 * Runs the app once for a person to look at, with no assertions. It starts the backend, launches
 * the launcher activity, waits up to 60 s for it to start another activity, and builds that
 * activity from the captured intent. It then prints the visible texts and saves a PNG of the
 * window.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Host;

/**
 * The README's start (mvn -q test -Dtest=AppStart; the normal test run leaves it out): the host's part only.
 * Robolectric creates the App, the manifest's launcher activity runs until it starts the next screen, which
 * is shown; its visible texts are printed and a picture goes to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startBackend();
        Activity splash = Host.launch().get();
        // The waitFor result is ignored. On a timeout, next is null and the class lookup below
        // throws.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 60_000);
        // Robolectric does not follow startActivity, so the intent is taken from the splash's
        // shadow and the activity is built here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(cls, next).setup().visible().get();
        // Runs pending main-thread work so the screen's content is in place before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        System.out.println("Screen: " + cls.getSimpleName());
        printTexts(decor);
        // The size comes from the layout that visible() triggered. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing real pixels needs the native graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/app-start.png");
    }

    private static void printTexts(View view) {
        // Prints only texts a user could see: shown, inside a visible on-screen rectangle, and
        // non-empty. The walk is depth-first, so the output follows the view-tree order.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
