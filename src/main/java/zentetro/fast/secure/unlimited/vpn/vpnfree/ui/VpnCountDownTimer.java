/*
 * Countdown run after the VPN reports Established, deciding how success is announced. On each
 * tick, once an app-open ad is loaded, it cancels the fragment's timer and shows the ad with a
 * VpnTimerCallback if the service is still running and Established. If the countdown ends instead,
 * onFinish changes Established to Connected and reports success itself.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.os.CountDownTimer;

import app.ads.appopen.AppOpenAdManagerImpl;
import app.server.ConnectState;
import com.ss.vpn.core.LocalVpnService;
import kotlin.jvm.internal.Intrinsics;

public final class VpnCountDownTimer extends CountDownTimer {
 final VpnFragment host;
 final long maxWait;

 @Override
 public void onFinish() {
  // The status is checked again at the end, so success is reported only if the service is still
  // running and Established.
  if(LocalVpnService.IsRunning && Intrinsics.areEqual(LocalVpnService.Status, ConnectState.Established.INSTANCE)) {
    LocalVpnService.Status = ConnectState.Connected.INSTANCE;
    
    VpnFragment.invokeConnectSuccess(host);

  }
 }

 @Override
 public void onTick(long millisUntilFinished) {
  if (AppOpenAdManagerImpl.getInstance().isAdAvailable()) {
    // If the fragment's timer is this one, cancelling stops further ticks and onFinish, so the ad
    // path and the timeout path do not both run.
    CountDownTimer timer = VpnFragment.getCountdownTimer(host);
    if (timer != null) {
     timer.cancel();
    }
    if(LocalVpnService.IsRunning && Intrinsics.areEqual(LocalVpnService.Status, ConnectState.Established.INSTANCE)) {
     AppOpenAdManagerImpl.getInstance().show(host.getActivity(), new VpnTimerCallback(this));

    }

  }
 }

 VpnCountDownTimer(VpnFragment host, long maxWait, long millisInFuture, long countDownInterval) {
  super(millisInFuture, countDownInterval);
  this.host = host;
  this.maxWait = maxWait;
 }
}
