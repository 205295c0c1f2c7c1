package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.server.ConnectState;
import com.ss.vpn.core.LocalVpnService;
import kotlin.jvm.internal.Intrinsics;

public final class VpnStatusCallback implements LocalVpnService.StatusListener {
 final VpnFragment host;

 @Override
 public void onLog(String log) {
  timber.log.Timber.tag("TAGTAG").v("Log : " + log);
 }

 @Override
 public void onStatusChanged(String session, ConnectState status) {
  timber.log.Timber.tag("TAGTAG").v("onStatusChanged " + session + ' ' + status);
  // While ignoreStatusChanges is set, updates are logged and nothing else happens.
  if(!LocalVpnService.ignoreStatusChanges) {
   // Only a running service in Established starts the countdown. Every other status makes the
   // fragment redraw for the service's current status.
   if (LocalVpnService.IsRunning && Intrinsics.areEqual(status, ConnectState.Established.INSTANCE)) {
    VpnFragment.invokeStartCountdown(host);
   } else {
    timber.log.Timber.tag("TAGTAG").v("onStatusChanged connectChanged");
    VpnFragment.invokeUpdateUi(host);
   }

  }
 }

 VpnStatusCallback(VpnFragment host) {
  super();
  this.host = host;
 }
}
