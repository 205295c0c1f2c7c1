/*
 * Abstract with only a constructor; HeaderViewHolder and ServerViewHolder extend it and pass their
 * row view on unchanged.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder type of the server list, so one adapter can hold header and server rows. The
 * adapter reads the row's views through itemView.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
