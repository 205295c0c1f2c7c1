/*
 * Base activity that applies the saved language to each screen and finds an optional ad container.
 * The language index from AppPrefs is applied twice: once by wrapping the base context before the
 * activity attaches, then again in onCreate. On each resume, bindAdLayout looks up the view with
 * id ad_layout unless adEnabled is false.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.events.AppPrefs;
import app.events.LocaleHelper;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

public abstract class AdBaseActivity extends AppCompatActivity {

	 public boolean adEnabled = true;
	 public LinearLayout adLayout;

	 @Override
	 protected void attachBaseContext(Context context) {
	  super.attachBaseContext(LocaleHelper.wrapContext(context, AppPrefs.Companion.getInstance(context).getLanguageIndex()));
	 }

	 public void bindAdLayout() {
	  if(!this.adEnabled) {
	   return;
	  }
	  this.adLayout = (LinearLayout)this.findViewById(R.id.ad_layout);
	  // findViewById returns null when the content view has no ad_layout, so adLayout can be null
	  // after binding.
	  if( this.adLayout == null ) {
	   // the layout has no ad container
	  }

	 }

	 @Override
	 protected void onCreate(Bundle bundle) {
	  super.onCreate(bundle);
	 LocaleHelper.setAppLocale(this, AppPrefs.Companion.getInstance(this).getLanguageIndex());
	 }

	 @Override
	 protected void onDestroy() {
	  super.onDestroy();
	 }

	 @Override
	 protected void onPause() {
	  super.onPause();
	 }

	 @Override
	 protected void onResume() {
	  // The container is looked up again on every resume, before the base class resumes.
	  this.bindAdLayout();
	  super.onResume();
	 }
}
