/*
 * Launch screen that applies the saved language, refreshes the server list, then either opens
 * MainActivity at once or waits first. The waiting path launches ShowAdAndStartAppCoroutine in
 * this activity's coroutine scope with a delay chosen from SplashAdConfig. The static access
 * methods let that coroutine reach the private premium check and the navigation. goToMainActivity
 * finishes the splash, so Back does not return to it.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ads.appopen.SplashAdConfig;
import app.events.AppPrefs;
import app.events.LocaleHelper;
import app.server.DebugFlag;
import app.server.ServerManager;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

public final class SplashActivity extends CoroutineScopedActivity {

	   // accessors for code outside this class
	   public static final boolean accessIsNotPremium(SplashActivity activity) {
	    return activity.isNotPremium();
	   }

	   public static final void accessGoToMainActivity(SplashActivity activity) {
	    activity.goToMainActivity();
	   }

	   private final boolean isNotPremium() {
	    
	    // An enabled DebugFlag counts as premium, so this returns false whenever the flag is set.
	    return !DebugFlag.Companion.isEnabled();
	   }

	   private final void goToMainActivity() {
	    startActivity(new Intent(this, MainActivity.class));
	    finish();
	   }

	   private final void launchAfterDelay(long delay) {
	    // The coroutine is launched in this activity's scope with no extra context elements and
	    // the default start mode, so it is scheduled right away.
	    kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowAdAndStartAppCoroutine(this, delay, null));
	   }

	   @Override
	   protected void attachBaseContext(Context newBase) {
	    super.attachBaseContext(LocaleHelper.wrapContext(newBase, AppPrefs.Companion.getInstance(newBase).getLanguageIndex()));
	   }

	   @Override
	   protected void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    LocaleHelper.setAppLocale(this, AppPrefs.Companion.getInstance(this).getLanguageIndex());
	    // When consumeNewUser reports a new user, the flag is switched on, so isNotPremium returns
	    // false after this point.
	    if(AppPrefs.Companion.getInstance(this).consumeNewUser()){
	        DebugFlag.Companion.setEnabled(true);
	    }
	    ServerManager.Companion.getInstance(this).refresh();
	    
	    this.setContentView(R.layout.activity_splash);
	    // When isSplashHidden returns false, MainActivity opens at once and the rest of onCreate,
	    // including the fullscreen flag and any delay, is skipped.
	    if(!SplashAdConfig.getInstance().isSplashHidden(this)){
	    	goToMainActivity();
	    	return ;
	    }
	    
	    try {
	     View decorView = this.getWindow().getDecorView();
	     // Failures are only logged, so the splash still goes on.
	     decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	    } catch (Exception exception) {
	     exception.printStackTrace();
	    } catch (Error error) {
	     error.printStackTrace();
	    }

	    
	    // Premium users, or any user when isAdHidden is false, wait getSplashStopTime. Otherwise a
	    // blocked interstitial gives a fixed 1000L wait. For example, a non-premium user with the
	    // ad hidden and no block falls through to canShowAd and then getSplashStopTime.
	    if(!isNotPremium() || !SplashAdConfig.getInstance().isAdHidden(this)){
	    	launchAfterDelay(SplashAdConfig.getInstance().getSplashStopTime(this));
	        return;
	    }else{
	    if(SplashAdConfig.getInstance().isInterstitialBlocked(this)){
	    	launchAfterDelay(1000L);
	    	return;
	    }
	    }
	   
	    SplashAdConfig.getInstance().canShowAd(this);
	    launchAfterDelay(SplashAdConfig.getInstance().getSplashStopTime(this));
	    
	   }

}
