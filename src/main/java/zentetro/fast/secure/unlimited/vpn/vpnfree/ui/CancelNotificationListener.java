/*
 * Dialog button handler that only sends the more_notification_click_cancel event for the stored
 * context. It ignores the dialog and the button index and changes no preference.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.events.CFEvents;

final class CancelNotificationListener implements DialogInterface.OnClickListener {
 final Context context;

 @Override
 public final void onClick(DialogInterface dialog, int which) {
  CFEvents.INSTANCE.sendEvent(this.context, "more_notification_click_cancel");
 }

 CancelNotificationListener(Context context) {
  this.context = context;
 }
}
