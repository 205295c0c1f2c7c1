/*
 * A zero-argument Kotlin lambda that, when invoked, sends the "discon_click_connect" event and
 * returns Unit. The event uses the context of the fragment held by its ConnectButtonListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.events.CFEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConnectClickAction extends Lambda implements Function0 {

	final ConnectButtonListener owner;

	public final void trackConnect() {
		CFEvents.INSTANCE.sendEvent(owner.owner.getContext(), "discon_click_connect");
	}

	@Override
	public Object invoke() {
		this.trackConnect();
		return Unit.INSTANCE;
	}

	ConnectClickAction(ConnectButtonListener connectButtonListener) {
		super(0);
		this.owner = connectButtonListener;
	}
}
