/*
 * An ad-enabled activity that only shows the connecting layout and adds no behaviour of its own.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.os.Bundle;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

public final class ConnectingActivity extends AdBaseActivity {

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_connecting);
	}
}
