package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

/**
 * Opens the hub picker for the row's property.
 */
final class OpenPropertyClickListener implements View.OnClickListener {
    private final PropertyListFragment.SearchResultsAdapter holder;
    private final MapResponse property;

    OpenPropertyClickListener(PropertyListFragment.SearchResultsAdapter searchResultsAdapter, MapResponse mapResponse) {
        this.holder = searchResultsAdapter;
        this.property = mapResponse;
    }

    @Override
    public final void onClick(View view) {
        ((ActivityAgent) this.holder.fragment.getActivity()).showHubPicker(new ListingLoader(this.property));
    }
}
