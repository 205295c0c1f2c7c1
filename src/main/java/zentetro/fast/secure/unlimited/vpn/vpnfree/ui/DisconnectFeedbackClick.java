/*
 * A no-argument Kotlin function object written in Java: invoke() sends discon_click_feedback
 * through CFEvents with the Context given at construction.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;

import app.events.CFEvents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * First action given to VpnFragment.invokeByStatus by FeedbackClickListener; it only logs the
 * discon feedback click and returns Unit, as Function0 requires.
 */
final class DisconnectFeedbackClick extends Lambda implements Function0 {
 final Context context;

 public final void reportDisconClick() {
  CFEvents.INSTANCE.sendEvent(context, "discon_click_feedback");
 }

 @Override
 public Object invoke() {
  reportDisconClick();
  return Unit.INSTANCE;
 }

 DisconnectFeedbackClick(Context context) {
  // Lambda's arity is 0, the argument count of Function0.
  super(0);
  this.context = context;
 }
}
