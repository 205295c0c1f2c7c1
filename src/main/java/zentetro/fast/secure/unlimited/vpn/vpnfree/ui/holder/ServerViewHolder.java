package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder;

import android.view.View;

/**
 * Server, fastest-server or group row (item_server). The adapter binds the views and sets the
 * row's click listener on each bind; the listener given here is the one those clicks report to.
 */
public final class ServerViewHolder extends ItemViewHolder {

    private final OnServerItemClickListener listener;

    public ServerViewHolder(View itemView, OnServerItemClickListener listener) {
        super(itemView);
        this.listener = listener;
    }
}
