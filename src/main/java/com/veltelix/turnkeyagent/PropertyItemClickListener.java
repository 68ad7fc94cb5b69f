/*
 * Opens the detail card for a tapped search result: the row's MapResponse is looked up by list
 * position, the bottom toolbar is hidden, and a SavedListingFragment is placed in the list detail
 * container through the child fragment manager.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

import com.veltelix.turnkeycore.Model.MapResponse;

final class PropertyItemClickListener implements AdapterView.OnItemClickListener {
    private final AgentSearchFragment fragment;

    PropertyItemClickListener(AgentSearchFragment propertyListFragment) {
        this.fragment = propertyListFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AgentSearchFragment fragment = this.fragment;
        MapResponse mapResponse = fragment.searchResultsAdapter.getResponse(position);
        fragment.bottomToolBar.setVisibility(View.GONE);
        SavedListingFragment savedListingFragment = SavedListingFragment.newInstance(new ListingLoader(mapResponse));
        fragment.listDetailLayout.setVisibility(View.VISIBLE);
        // replace drops any card already in that container, so repeated taps leave only the newest
        // card showing.
        fragment.getChildFragmentManager().beginTransaction().replace(fragment.listDetailLayout.getId(), savedListingFragment, "Selected Property Card View")
                .commit();
    }
}
