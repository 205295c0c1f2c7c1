/*
 * No-argument Kotlin function object that sends failcon_click_feedback for the stored context.
 * invoke returns Unit, so it fits where a () -> Unit is expected, as in FeedbackClickListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;

import app.events.CFEvents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FailconFeedbackAction extends Lambda implements Function0 {
 final Context context;

 public final void reportFailconClick() {
  CFEvents.INSTANCE.sendEvent(context, "failcon_click_feedback");
 }

 @Override
 public Object invoke() {
  reportFailconClick();
  return Unit.INSTANCE;
 }

 FailconFeedbackAction(Context context) {
  // Arity 0 matches Function0.
  super(0);
  this.context = context;
 }
}
