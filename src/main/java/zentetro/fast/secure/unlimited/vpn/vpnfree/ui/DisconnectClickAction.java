/*
 * A zero-argument Kotlin lambda that, when invoked, sends the "connected_click_disconnect" event
 * and returns Unit. The event uses the context of the fragment held by its ConnectButtonListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.events.CFEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DisconnectClickAction extends Lambda implements Function0 {

	final ConnectButtonListener owner;

	public final void trackDisconnect() {
		CFEvents.INSTANCE.sendEvent(owner.owner.getContext(), "connected_click_disconnect");
	}

	@Override
	public Object invoke() {
		this.trackDisconnect();
		return Unit.INSTANCE;
	}

	DisconnectClickAction(ConnectButtonListener connectButtonListener) {
		super(0);
		this.owner = connectButtonListener;
	}
}
