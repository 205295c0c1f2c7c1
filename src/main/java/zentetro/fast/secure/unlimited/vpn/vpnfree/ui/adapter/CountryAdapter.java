/*
 * Shows country names in a RecyclerView and narrows them with a case-insensitive substring filter.
 * The full list and the shown list are kept apart: the filter reads the full one, and its result
 * replaces the shown one before the adapter redraws. Each bound row gets a click listener that
 * reports the row's name to the CountrySelectListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.callback.CountrySelectListener;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter implements Filterable {

    private LayoutInflater inflater;
    private CountryFilter filter;
    private ArrayList<String> countries = new ArrayList<>();
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read this list, not countries.
     */
    private ArrayList<String> visibles = new ArrayList<>();

    CountrySelectListener listener;

    public CountryAdapter(Activity activity, CountrySelectListener listener, ArrayList<String> countryNames) {
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        // Both lists start as separate copies of the caller's list, so later changes to
        // countryNames do not reach the adapter.
        countries = new ArrayList<>(countryNames);
        visibles = new ArrayList<>(countryNames);

    }

    @Override
    public Filter getFilter() {

        // Created on first use and then reused, so every later getFilter call returns the same
        // filter.
        if (filter == null) {
            filter = new CountryFilter();
        }
        return filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_country, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return visibles.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Set on every bind, replacing the listener that the recycled view carried from the row it
        // showed before.
        viewHolder.itemView.setOnClickListener(new CountryClickListener(this,viewHolder));
        ((CountryViewHolder) viewHolder).nameView.setText(visibles.get(position));
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_country);
        }
    }

    class CountryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            ArrayList<String> newList = new ArrayList<>();
            Filter.FilterResults results = new Filter.FilterResults();
            String query = constraint.toString();
            // An empty query publishes countries itself rather than a copy, so visibles then
            // shares the full list.
            if (query.isEmpty()) {
                results.count = countries.size();
                results.values = countries;
            } else {
                // BUSCAR PAIS
                for (int i = 0; i < countries.size(); i++) {
                    // Both sides are lowercased, so a query of "ger" keeps "Germany" and also
                    // "Algeria".
                    if (countries.get(i).toLowerCase().contains(query.toLowerCase())) {
                        newList.add(countries.get(i));
                    }
                }
                results.values = newList;
                results.count = newList.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Android runs this on the UI thread after performFiltering has finished on a worker
            // thread.
            visibles = (ArrayList<String>) results.values;
            notifyDataSetChanged();


        }
    }
}
