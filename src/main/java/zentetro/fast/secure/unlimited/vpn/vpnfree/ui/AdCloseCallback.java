/*
 * App-open ad listener for the VPN screen: when an ad closes, it asks the shared ad manager to
 * load the next ad for the fragment's activity, and it ignores the result.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import app.ads.appopen.AppOpenAdManager;
import app.ads.appopen.AppOpenAdManagerImpl;

public final class AdCloseCallback implements AppOpenAdManager.Listener {
 final VpnFragment host;

 @Override
 public void onClose() {
  AppOpenAdManagerImpl.getInstance().load(host.getActivity());
 }

 @Override
 public void onResult(boolean result) {
 }

 AdCloseCallback(VpnFragment host) {
  super();
  this.host = host;
 }
}
