/*
 * Opens RateManager's star dialog with a Callback that does nothing and taps stars. Each tap is
 * checked through the result text, whether Rate is enabled and which star images use the "on"
 * drawable. Left to right, star n gives rating n, and tapping the star equal to the current rating
 * lowers it by one (star 1 twice gives 1, then 0). Under the "ar" qualifier the row is mirrored,
 * so star n gives 6 - n.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rate.ui.listener.Callback;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** Which rating each star gives, in both star layouts, and what the rating shows. */
@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {
    /**
     * Index n-1 holds the view id of star n, counted in layout order.
     */
    private static final int[] STARS = {RateViewIds.rate_star_1, RateViewIds.rate_star_2, RateViewIds.rate_star_3,
            RateViewIds.rate_star_4, RateViewIds.rate_star_5};
    /**
     * Index rating-1 holds the text shown for that rating.
     */
    private static final String[] TEXTS = {"Hated it", "Disliked it", "It's OK", "Liked it", "Loved it"};

    /**
     * Set by open and read by tapExpect, so each test must call open first.
     */
    private Dialog dialog;

    private Dialog open() {
        Activity a = Robolectric.setupActivity(Activity.class);
        new RateManager().showRate(a, new Callback() {
            public void onCancel() { }
            public void onManualFeedback() { }
            public void onFeedbackSent() { }
            public void onRateUs() { }
        });
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps star n (1-5) and checks the rating by its text and by the stars that are on. */
    private void tapExpect(int star, int rating, boolean rtl) {
        dialog.findViewById(STARS[star - 1]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView tip = dialog.findViewById(RateViewIds.rate_tip);
        TextView result = dialog.findViewById(RateViewIds.rate_result_tip);
        View rate = dialog.findViewById(RateViewIds.btn_rate);
        // A rating of 0 disables Rate, hides the result text and shows the tip again.
        assertEquals(rating > 0, rate.isEnabled());
        assertEquals(rating > 0 ? View.VISIBLE : View.INVISIBLE, result.getVisibility());
        assertEquals(rating > 0 ? View.INVISIBLE : View.VISIBLE, tip.getVisibility());
        if (rating > 0) assertEquals(TEXTS[rating - 1], result.getText().toString());
        StringBuilder on = new StringBuilder();
        for (int s = 1; s <= 5; s++) {
            // getCreatedFromResId tells which drawable resource the star's image came from.
            int resId = shadowOf(((ImageButton) dialog.findViewById(STARS[s - 1])).getDrawable()).getCreatedFromResId();
            on.append(resId == R.drawable.lib_rate_star_on ? '*' : '.');
        }
        // Rating 3 gives "***..", meaning stars 1 to 3 are on.
        String want = "*****".substring(0, rating) + ".....".substring(rating);
        // In right-to-left the pattern is reversed, so rating 1 gives "....*", with only star 5
        // on.
        assertEquals(rtl ? new StringBuilder(want).reverse().toString() : want, on.toString());
    }

    @Test
    public void leftToRightStarNGivesN() {
        open();
        tapExpect(1, 1, false);
        tapExpect(1, 0, false);
        tapExpect(3, 3, false);
        tapExpect(3, 2, false);
        tapExpect(4, 4, false);
        tapExpect(5, 5, false);
        tapExpect(2, 2, false);
    }

    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftStarNGivesSixMinusN() {
        open();
        tapExpect(5, 1, true);
        tapExpect(5, 0, true);
        tapExpect(1, 5, true);
        tapExpect(1, 4, true);
        tapExpect(4, 2, true);
        tapExpect(4, 1, true);
        tapExpect(3, 3, true);
        tapExpect(2, 4, true);
    }
}
