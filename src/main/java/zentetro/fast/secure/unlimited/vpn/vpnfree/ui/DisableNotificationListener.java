package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.events.AppPrefs;
import app.events.CFEvents;
import com.ss.vpn.core.LocalVpnService;

/**
 * OK handler that turns notifications off.
 */
final class DisableNotificationListener implements DialogInterface.OnClickListener {
 final Context context;
 final MoreFragment owner;
 final int which;

 @Override
 public final void onClick(DialogInterface dialog, int which) {
  AppPrefs.Companion companion = AppPrefs.Companion;
  Context ctx = this.context;
  // The saved preference and the service flag are both cleared before the list refreshes to show
  // the change.
  companion.getInstance(ctx).setNotificationOn(false);
  LocalVpnService.setNotificationEnabled(false);
  MoreFragment.rebuildItems(this.owner);
  CFEvents.INSTANCE.sendEvent(this.context, "more_notification_click_ok");
 }

 DisableNotificationListener(Context context, MoreFragment owner, int which) {
  this.context = context;
  this.owner = owner;
  this.which = which;
 }
}
