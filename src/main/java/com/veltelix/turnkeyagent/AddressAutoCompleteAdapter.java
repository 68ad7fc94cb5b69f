/*
 * Supplies address suggestions to an autocomplete field. The Filter fetches matches off the main
 * thread for queries of at least four characters, and publishResults swaps them into the list that
 * getCount and getItem read. A short or null query publishes empty results, so the earlier list
 * stays but the view is invalidated.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public final class AddressAutoCompleteAdapter extends ArrayAdapter implements Filterable {
    /**
     * Null until the first fetch with a non-null result is published. getCount reports 0
     * meanwhile, so no position is valid for getItem before then.
     */
    private ArrayList<String> addresses;

    public AddressAutoCompleteAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults dbFilterResults = new FilterResults();
                // Filtering runs on the Filter's worker thread, so the fetch may block here. A
                // query such as "12 M" fetches, while "12 " returns empty results and keeps the
                // previous addresses. Only publishResults, on the main thread, assigns addresses.
                if (query != null && query.length() >= 4) {
                    ArrayList<String> found = AppUtils.fetchPlaceAutocomplete(query.toString());
                    dbFilterResults.values = found;
                    dbFilterResults.count = found.size();
                }
                return dbFilterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                if (results != null && results.values != null) {
                    // Replaces the list wholesale rather than copying into it, so the list
                    // returned by the fetch becomes the adapter's data.
                    addresses = (ArrayList<String>) results.values;
                }
                // Count is 0 both for short queries and for fetches with no matches. Either way
                // observers are told the data is invalid rather than changed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

}
