/*
 * Feedback button handler: it opens the feedback screen, then hands the fragment three event
 * actions for it to choose from by connection status.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
 final VpnFragment host;

 @Override
 public final void onClick(View view) {
  Context ctx = host.getContext();
  // getContext is null when the fragment is detached, and then the click does nothing.
  if(ctx != null) {
   FeedbackActivity.Companion.start(ctx);
   VpnFragment.invokeByStatus(host, new DisconnectFeedbackClick(ctx), new ConnectedFeedbackClick(ctx), new FailconFeedbackAction(ctx));
  }

 }

 FeedbackClickListener(VpnFragment host) {
  super();
  this.host = host;
 }
}
