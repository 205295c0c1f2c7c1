/*
 * Adds no members; it only passes the row view up to ItemViewHolder.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder;

import android.view.View;

/**
 * Section header row (item_server_header); the adapter sets its tvName text.
 */
public final class HeaderViewHolder extends ItemViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
