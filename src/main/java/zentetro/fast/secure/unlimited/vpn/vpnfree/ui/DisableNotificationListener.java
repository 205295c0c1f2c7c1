/*
 * Confirm handler for turning notifications off. It saves the choice in AppPrefs and tells the VPN
 * service to stop its notification. Then it has the MoreFragment rebuild its items and sends
 * more_notification_click_ok.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.events.AppPrefs;
import app.events.CFEvents;
import com.ss.vpn.core.LocalVpnService;

final class DisableNotificationListener implements DialogInterface.OnClickListener {
 final Context context;
 final MoreFragment owner;
 final int position;

 @Override
 public final void onClick(DialogInterface dialog, int which) {
  AppPrefs.Companion.getInstance(this.context).setNotificationOn(false);
  LocalVpnService.setNotificationEnabled(false);
  // The rebuild comes after both writes so that the items read the updated setting.
  MoreFragment.rebuildItems(this.owner);
  CFEvents.INSTANCE.sendEvent(this.context, "more_notification_click_ok");
 }

 DisableNotificationListener(Context context, MoreFragment owner, int position) {
  this.context = context;
  this.owner = owner;
  this.position = position;
 }
}
