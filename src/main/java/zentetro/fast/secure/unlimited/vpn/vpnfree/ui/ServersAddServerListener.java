/*
 * Click handler on the servers screen that opens AddServerDialog over the activity and then logs
 * the "server_click_addserver" event.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

import app.events.CFEvents;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.dialog.AddServerDialog;

final class ServersAddServerListener implements View.OnClickListener {
    final ServersActivity activity;

    @Override
    public final void onClick(View it) {
        AddServerDialog.Companion.show(this.activity);
        CFEvents.INSTANCE.sendEvent(this.activity, "server_click_addserver");
    }

    ServersAddServerListener(ServersActivity activity) {
        this.activity = activity;
    }
}
