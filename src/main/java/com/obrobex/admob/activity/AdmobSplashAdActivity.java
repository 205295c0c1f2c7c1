/*
 * Full-screen activity that shows the app-open ad held in AppOpenAdCache, under the app icon and
 * name passed as int resource ids in the "app_icon" and "app_name" extras. The views are built in
 * onResume, and SplashCloseListener finishes the activity when the ad is closed.
 */
package com.obrobex.admob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adlib.admob.AppOpenAdCache;
import com.adlib.admob.R;

import com.google.android.gms.ads.appopen.AppOpenAdView;

public class AdmobSplashAdActivity extends AppCompatActivity {
    AppOpenAdView adView;
    FrameLayout adFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, since a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_admob_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            Intent intent = getIntent();
            if (intent != null) {
                int iconId = intent.getIntExtra("app_icon", -1);

                if (iconId != -1) {
                    ImageView imageView = (ImageView) findViewById(R.id.ad_admob_splash_icon);
                    if (imageView != null) {
                        imageView.setImageResource(iconId);
                    }
                }

                TextView appNameTextView = (TextView) findViewById(R.id.ad_admob_splash_name);
                int appNameId = intent.getIntExtra("app_name", -1);
                if (appNameId != -1) {
                    appNameTextView.setText(appNameId);
                }
            }

            adFrame = findViewById(R.id.ad_admob_splash_frame);

            adView = new AppOpenAdView(this);
            adView.setAppOpenAd(AppOpenAdCache.getInstance().getAppOpenAd());

            adView.setAppOpenAdPresentationCallback(new SplashCloseListener(this));

            // Clearing the frame first keeps repeated onResume calls from stacking several ad
            // views.
            adFrame.removeAllViews();
            adFrame.addView(adView);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }


}
