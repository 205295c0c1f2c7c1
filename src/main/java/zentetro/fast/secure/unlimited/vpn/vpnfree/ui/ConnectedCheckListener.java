/*
 * Click handler for the connected screen's check button: it asks the fragment's connection tester
 * to refresh, then sends connected_click_check with the fragment's context.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

import app.events.CFEvents;

final class ConnectedCheckListener implements View.OnClickListener {
 final VpnFragment host;

 @Override
 public final void onClick(View view) {
  VpnFragment.getConnectionTester(host).refresh();
  CFEvents.INSTANCE.sendEvent(host.getContext(), "connected_click_check");
 }

 ConnectedCheckListener(VpnFragment host) {
  super();
  this.host = host;
 }
}
