/*
 * Reports the country name of a tapped row to the adapter's CountrySelectListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CountryClickListener implements View.OnClickListener {
    final CountryAdapter adapter;
    final RecyclerView.ViewHolder viewHolder;

    CountryClickListener(CountryAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The name is read from the row's text at click time, so it matches what the row shows
        // after any filtering; nothing happens when no listener is set.
        if (adapter.listener != null) {
            CountryAdapter.CountryViewHolder holder = (CountryAdapter.CountryViewHolder) viewHolder;
            adapter.listener.onCountrySelected(holder.nameView.getText().toString());
        }
    }
}
