/*
 * A zero-argument Kotlin lambda that, when invoked, sends the "failcon_click_retry" event and
 * returns Unit. The event uses the context of the fragment held by its ConnectButtonListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.events.CFEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RetryClickAction extends Lambda implements Function0 {

	final ConnectButtonListener owner;

	public final void trackRetry() {
		CFEvents.INSTANCE.sendEvent(owner.owner.getContext(), "failcon_click_retry");
	}

	@Override
	public Object invoke() {
		this.trackRetry();
		return Unit.INSTANCE;
	}

	RetryClickAction(ConnectButtonListener connectButtonListener) {
		super(0);
		this.owner = connectButtonListener;
	}
}
