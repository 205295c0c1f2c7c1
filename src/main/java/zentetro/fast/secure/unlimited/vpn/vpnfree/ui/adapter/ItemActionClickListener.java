/*
 * On a tap, passes the ServerInfo captured at construction to the owning adapter's click listener
 * as a server click.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.view.View;

import app.server.ServerInfo;

final class ItemActionClickListener implements View.OnClickListener {
    ItemActionClickListener(ServerListAdapter owner, ServerInfo item) {
        this.owner = owner;
        this.item = item;
    }

    final ServerListAdapter owner;
    final ServerInfo item;

    @Override
    public final void onClick(View view) {
        ServerListAdapter.getClickListener(this.owner).onServerClick(this.item);
    }
}
