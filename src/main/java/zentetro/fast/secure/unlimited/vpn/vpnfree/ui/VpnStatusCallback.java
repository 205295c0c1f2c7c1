package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.server.ConnectState;
import com.ss.vpn.core.LocalVpnService;
import kotlin.jvm.internal.Intrinsics;

public final class VpnStatusCallback implements LocalVpnService.StatusListener {
 final VpnFragment host;

 @Override
 public void onLog(String str) {
  timber.log.Timber.tag("TAGTAG").v("Log : " + str);
 }

 @Override
 public void onStatusChanged(String str, ConnectState status) {
  String v = String.valueOf(status);
  timber.log.Timber.tag("TAGTAG").v("onStatusChanged " + str + ' ' + v);
  // While ignoreStatusChanges is set, updates are logged and nothing else happens.
  if(!LocalVpnService.ignoreStatusChanges) {
   // Only a running service in Established starts the countdown. Every other status stops the VPN
   // in the fragment.
   if (LocalVpnService.IsRunning && Intrinsics.areEqual(status, ConnectState.Established.INSTANCE)) {
    VpnFragment.invokeStartCountdown(host);
   } else {
    timber.log.Timber.tag("TAGTAG").v("onStatusChanged connectChanged");
    VpnFragment.invokeStopVpn(host);
   }

  }
 }

 VpnStatusCallback(VpnFragment host) {
  super();
  this.host = host;
 }
}
