/*
 * Reads the Context from the VpnFragment at click time rather than keeping one, so a click after
 * detaching finds none and opens nothing.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.view.View;

/**
 * Opens the FAQ screen from the VPN tab's FAQ button.
 */
final class FaqClickListener implements View.OnClickListener {
 final VpnFragment host;

 @Override
 public final void onClick(View view) {
  Context ctx = host.getContext();
  // getContext is null once the fragment is detached. The click then does nothing.
  if(ctx != null) {
   FaqActivity.start(ctx);
  }

 }

 FaqClickListener(VpnFragment host) {
  super();
  this.host = host;
 }
}
