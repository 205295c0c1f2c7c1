/*
 * Reports a tap on a server row by passing the ServerInfo bound at construction to the owning
 * ServerListAdapter's click listener as a server click.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.view.View;

import app.server.ServerInfo;

final class ItemClickListener implements View.OnClickListener {
    final ServerListAdapter owner;
    final ServerInfo item;

    @Override
    public final void onClick(View view) {
        ServerListAdapter.getClickListener(this.owner).onServerClick(this.item);
    }

    ItemClickListener(ServerListAdapter owner, ServerInfo item) {
        this.owner = owner;
        this.item = item;
    }
}
