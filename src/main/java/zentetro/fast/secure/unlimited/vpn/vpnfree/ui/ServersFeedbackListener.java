/*
 * Click handler on the servers screen that starts the feedback activity and then logs the
 * "server_click_feedback" event.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.view.View;

import app.events.CFEvents;

final class ServersFeedbackListener implements View.OnClickListener {
    final ServersActivity activity;

    @Override
    public final void onClick(View it) {
        FeedbackActivity.Companion.start(this.activity);
        CFEvents.INSTANCE.sendEvent(this.activity, "server_click_feedback");
    }

    ServersFeedbackListener(ServersActivity activity) {
        this.activity = activity;
    }
}
