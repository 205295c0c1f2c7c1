/*
 * Keeps no view fields; AppListAdapter finds each view by id on every bind, so this only carries
 * itemView.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One app row of the app-proxy list (item_app): icon, label and the proxy checkbox, which the
 * adapter and AppToggleListener reach through itemView.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
