/*
 * Like HeaderViewHolder it holds no fields; the constructor only hands itemView to ItemViewHolder.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder;

import android.view.View;

/**
 * Server, fastest-server or group row (item_server). The adapter binds the views and sets the
 * row's click listener on each bind, so the listener passed here is not kept.
 */
public final class ServerViewHolder extends ItemViewHolder {

    public ServerViewHolder(View itemView, OnServerItemClickListener listener) {
        super(itemView);
    }
}
