/*
 * Opens ServersActivity for a result with the fragment's Context, skipping the click when the
 * fragment has none.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens the server list for a result. Request code 106 is VpnFragment's switchRequestCode, which
 * its result handler checks to take the picked server.
 */
final class ServerClickListener implements View.OnClickListener {
 final VpnFragment host;

 @Override
 public final void onClick(View view) {
  Context ctx = host.getContext();
  // getContext is null once the fragment is detached. The click then does nothing.
  if(ctx != null) {
   // Started through the fragment, so the result comes back to VpnFragment's onActivityResult
   // rather than only the activity's.
   host.startActivityForResult(new Intent(ctx, ServersActivity.class), 106);
  }

 }

 ServerClickListener(VpnFragment host) {
  super();
  this.host = host;
 }
}
