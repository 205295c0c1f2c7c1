package app.ads.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.adlib.admob.R;
import com.obrobex.admob.activity.AdmobSplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13: with the ad stand-in answering no fill, every ad step reports "no ad" and the flows go on. */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {

    @Test
    public void noFillLoadEndsAndShowAnswersFalse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdManagerImpl manager = AppOpenAdManagerImpl.getInstance();
        // The manager is process-wide: drop a loader an earlier test may have left.
        manager.release(activity);
        manager.load(activity);
        assertTrue(manager.isLoading);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLoading);
        assertFalse(manager.isAdAvailable());

        boolean[] result = {true};
        manager.show(activity, new AppOpenAdManager.Listener() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }

            @Override
            public void onClose() {
            }
        });
        assertFalse(result[0]);
        assertFalse(SplashAdConfig.getInstance().showAd(activity));
    }

    @Test
    public void splashShowsExtrasAndFinishesWithoutAd() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AdmobSplashAdActivity.class)
                .putExtra("app_icon", android.R.drawable.star_on)
                .putExtra("app_name", android.R.string.ok);
        AdmobSplashAdActivity activity = Robolectric.buildActivity(AdmobSplashAdActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.ad_admob_splash_name);
        assertEquals(activity.getString(android.R.string.ok), name.getText().toString());
        assertEquals(android.R.drawable.star_on,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.ad_admob_splash_icon)).getDrawable())
                        .getCreatedFromResId());
        assertTrue(activity.isFinishing());
    }
}
