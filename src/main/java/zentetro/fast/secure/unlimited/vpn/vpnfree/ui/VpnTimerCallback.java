/*
 * Listener for the ad shown by VpnCountDownTimer. onResult changes Established to Connected while
 * the service runs. onClose reports success to the timer's fragment only when the status is
 * already Connected, so a closed ad announces success only after that change.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.ads.appopen.AppOpenAdManager;
import app.server.ConnectState;
import com.ss.vpn.core.LocalVpnService;
import kotlin.jvm.internal.Intrinsics;

public final class VpnTimerCallback implements AppOpenAdManager.Listener {
 final VpnCountDownTimer timer;

 @Override
 public void onClose() {
 
   if(Intrinsics.areEqual(LocalVpnService.Status, ConnectState.Connected.INSTANCE))
    VpnFragment.invokeConnectSuccess(timer.host);
  }

 @Override
 public void onResult(boolean result) {
  if(LocalVpnService.IsRunning && Intrinsics.areEqual(LocalVpnService.Status, ConnectState.Established.INSTANCE)) {
    LocalVpnService.Status = ConnectState.Connected.INSTANCE;
   }
  }

 VpnTimerCallback(VpnCountDownTimer timer) {
  super();
  this.timer = timer;
 }
}
