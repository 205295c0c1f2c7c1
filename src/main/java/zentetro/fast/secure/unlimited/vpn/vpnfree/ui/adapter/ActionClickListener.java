/*
 * Forwards a tap on the view it is attached to as an action click to the click listener held by
 * the owning ServerListAdapter.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ServerListAdapter.getClickListener(this.owner).onActionClick();
    }

    ActionClickListener(ServerListAdapter owner) {
        this.owner = owner;
    }

    final ServerListAdapter owner;
}
