package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

import com.ss.vpn.core.LocalVpnService;

import app.events.CFEvents;

final class VpnToggleClickListener implements View.OnClickListener {

	final VpnFragment owner;

	@Override
	public final void onClick(View view) {
		// Taps while LocalVpnService.IsRunning are ignored. The event name matches
		// ConnectClickAction's, so both taps are counted together.
		if (!LocalVpnService.IsRunning) {
			VpnFragment.doOnClickConnect(owner);
			CFEvents.INSTANCE.sendEvent(owner.getContext(), "discon_click_connect");
		}

	}

	VpnToggleClickListener(VpnFragment vpnFragment) {
		this.owner = vpnFragment;
	}
}
