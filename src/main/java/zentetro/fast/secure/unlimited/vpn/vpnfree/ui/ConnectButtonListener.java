/*
 * Handles clicks on the fragment's connect button. It first calls VpnFragment.handleConnectClick,
 * then passes connect, disconnect and retry tracking actions to VpnFragment.invokeByStatus.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

final class ConnectButtonListener implements View.OnClickListener {

	final VpnFragment owner;

	@Override
	public final void onClick(View view) {
		VpnFragment.handleConnectClick(owner);
		VpnFragment.invokeByStatus(owner, new ConnectClickAction(this),
				new DisconnectClickAction(this), new RetryClickAction(this));
	}

	ConnectButtonListener(VpnFragment vpnFragment) {
		this.owner = vpnFragment;
	}
}
