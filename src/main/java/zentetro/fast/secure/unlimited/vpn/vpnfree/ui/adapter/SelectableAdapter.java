/*
 * A base RecyclerView adapter that gives each subclass instance its own SparseBooleanArray,
 * mapping int keys to boolean flags and created empty in the constructor.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems;

    protected SelectableAdapter() {
        selectedItems = new SparseBooleanArray();
    }
}
