/*
 * A no-argument Kotlin function object written in Java: invoke() sends connected_click_feedback
 * through CFEvents with the Context captured at construction.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;

import app.events.CFEvents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Second action given to VpnFragment.invokeByStatus by FeedbackClickListener; it only logs the
 * connected feedback click and returns Unit, as Function0 requires.
 */
final class ConnectedFeedbackClick extends Lambda implements Function0 {
 final Context context;

 public final void reportConnectedClick() {
  CFEvents.INSTANCE.sendEvent(context, "connected_click_feedback");
 }

 @Override
 public Object invoke() {
  reportConnectedClick();
  return Unit.INSTANCE;
 }

 ConnectedFeedbackClick(Context context) {
  // Arity 0 passed to Lambda matches Function0, which takes no arguments.
  super(0);
  this.context = context;
 }
}
